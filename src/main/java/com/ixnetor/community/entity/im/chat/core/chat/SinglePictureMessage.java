/*
 * Picture message that adds a rotation value to the object message it extends and drives one
 * ChatPictureImageView from its transfer state. Rotation passes through the usual callbacks: it is
 * read from JSON, written in buildJson, or copied from a SinglePictureMessageBuilder. setTag binds
 * the message to a view, and notifyChanged later repaints that view according to
 * objectState.state, using percent for progress.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

import com.ixnetor.community.util.FileUtil;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;
import com.ixnetor.community.helper.BlurImageCache;
import com.ixnetor.community.ui.view.ChatPictureImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息
 */
public class SinglePictureMessage extends SingleObjMessage {
  /**
   * Key under which the bound message is stored on the view, so setTag can find which message held
   * the view before.
   */
  private static final int MSG_TAG_ID = 0x48000000;

  /** 进度*/
  public float percent;
  /** 当前绑定的View,用于状态变化时刷新显示*/
  private volatile ChatPictureImageView pictureImageView;

  public SinglePictureMessage() {
    super();
  }

  public SinglePictureMessage(BaseBuilder builder) {
    super(builder);
  }

  /**
   * Keeps view and message one-to-one: when a reused view is handed over, the previous message's
   * reference is cleared, so its later notifyChanged calls cannot repaint a view now showing this
   * message. Passing null only detaches this message, and its old view keeps a tag pointing here.
   */
  public void setTag(ChatPictureImageView imageView) {
    if (imageView != null) {
      if(imageView.getTag(MSG_TAG_ID)!=null){
        //解除旧消息与该View的绑定
        ((SinglePictureMessage)imageView.getTag(MSG_TAG_ID)).pictureImageView=null;
      }
      imageView.setTag(MSG_TAG_ID, this);
    }
    pictureImageView = imageView;
  }

  /**
   * 通知信息状态改变
   */
  public void notifyChanged() {
    // Does nothing until a view is bound, and state values other than 1, 2, 4 and 8 leave the view
    // untouched.
    if (pictureImageView != null) {
      switch (objectState.state) {
        case 1:
          pictureImageView.setCombineBitmap(BlurImageCache.getInstance().getBlurBitmap(
              getThumbnailPath()));
          pictureImageView.setPercent(0f);
          pictureImageView.setClickable(true);
          pictureImageView.refreshDisplay();
          break;
        case 4:
          pictureImageView.refreshDisplay();
          // The result depends on whether the file at getObjectPath exists: if it does, the
          // thumbnail shows and progress hides; if not, the view shows failure and stops taking
          // clicks.
          if (FileUtil.fileExists(getObjectPath())) {
            pictureImageView.setCombineBitmap(BlurImageCache.getInstance().getBlurBitmap(
                getThumbnailPath()));
            pictureImageView.setProgressVisible(false);
            pictureImageView.setClickable(true);
          } else {
            pictureImageView.showFailed();
            pictureImageView.setClickable(false);
          }
          break;
        case 2:
          pictureImageView.setCombineBitmap(BlurImageCache.getInstance().getBlurBitmap(
              getThumbnailPath()));
          // Only this branch shows percent; state 1 resets progress to 0 instead.
          pictureImageView.setPercent(percent);
          pictureImageView.setClickable(true);
          pictureImageView.refreshDisplay();
          break;
        case 8:
          pictureImageView.setCombineBitmap(BlurImageCache.getInstance().getBlurBitmap(
              getThumbnailPath()));
          pictureImageView.setProgressVisible(false);
          pictureImageView.showCompleted();
          pictureImageView.setClickable(true);
          break;
      }
    }
  }



  @Override
  protected void updateValueFromJson() {
    super.updateValueFromJson();
    if (json != null) {
      // optInt yields 0 when the key is absent, so a payload without rotation reads back as 0.
      objectState.rotation = json.optInt(MessageConstants.ROTATION);
    }
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    JSONObject jsonObject = super.buildJson();
    if (jsonObject != null) {
      jsonObject.putOpt(MessageConstants.ROTATION, objectState.rotation);
    }
    return jsonObject;
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    super.initFromBuilder(builder);
    if (builder instanceof SinglePictureMessageBuilder) {
      objectState.rotation = ((SinglePictureMessageBuilder) builder).rotation;
    }
  }

  public int getRotation() {
    return objectState.rotation;
  }

  /**
   * Doesn't set dirty, so call setDirty afterwards for the new rotation to reach getJson's cached
   * payload.
   */
  public void setRotation(int rotation) {
    objectState.rotation = rotation;
  }

  public static class SinglePictureMessageBuilder extends SingleObjMessage.SingleObjMessageBuilder {
    private int rotation;

    public SinglePictureMessageBuilder() {
      // Fixes the type to MSG_TYPE_PICTURE (2) before any setter runs.
      msgType(MSG_TYPE_PICTURE);
    }

    public @SuppressWarnings("unchecked") <T extends SinglePictureMessageBuilder> T rotation(
        int rotation) {
      this.rotation = rotation;
      return (T) this;
    }
  }
}
