/*
 * Builds ShareContent for sharing: a fixed live-share link with a localized title, plain
 * pass-through text, or a config-driven form. In the config-driven form, the href, title, content
 * and image from a LiveshareEntity have their placeholders filled. Placeholders with an i prefix
 * take the signed-in user's values from UserSession. The plain placeholders take the caller's uid,
 * avatar and nickname, and only when uid is non-null. buildMyShare supplies the signed-in user for
 * both sets.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.netbean.UserConfig;
import com.ixnetor.community.share.ShareContent;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import java.util.regex.Matcher;

public class ShareContentBuilder {

  public static ShareContent buildLiveShare(String nickname, String ava) {
    String title = nickname + YzApplication.context.getString(R.string._ixnetor_live);
    String content = YzApplication.context.getString(R.string.come_on_ixnetor_house);
    String url = "http://www.liveshare.example/";
    // The avatar is resolved through resolvePicUrl before being used as the share image.
    ava = UiUtils.resolvePicUrl(ava);
    return new ShareContent(title, content, url, null, ava);
  }

  public static ShareContent buildShare(String title, String content, String url) {
    return new ShareContent(title,
            content,
            url,
            null,
            null);
  }


  /**
   * 获取分享+替换信息
   */
  public static ShareContent buildShareFromConfig(UserConfig.LiveshareEntity liveShare, String ava, String uid, String nickname) {
    String url = liveShare.href, title = liveShare.title, content = liveShare.content, img = liveShare.img;
    url = replacePlaceholders(url, ava, uid, nickname);
    title = replacePlaceholders(title, ava, uid, nickname);
    content = replacePlaceholders(content, ava, uid, nickname);
    img = replacePlaceholders(img, ava, uid, nickname);
    return new ShareContent(title, content, url, null, img);

  }

  public static ShareContent buildMyShare(UserConfig.LiveshareEntity liveShare) {
    // The face is passed through resolveImageUrlIfNeeded, but the #iface# placeholder still
    // receives the raw UserSession face.
    String ava = UiUtils.resolveImageUrlIfNeeded(UserSession.getUser().face);
    String nickname = UserSession.getUser().nickname;
    String uid = UserSession.getCurrentUid();
    return buildShareFromConfig(liveShare, ava, uid, nickname);
  }

  private static String replacePlaceholders(String targetStr, String ava, String uid, String nickname) {
    try {
      // Each pattern is a regex, but these markers contain no special characters. Replacements are
      // escaped by literal, so a nickname like "A$1" turning "#inickname# live" gives "A$1 live".
      targetStr = targetStr.replaceAll("#inickname#", literal(UserSession.getUser().nickname));
      targetStr = targetStr.replaceAll("#iface#", literal(UserSession.getUser().face));
      targetStr = targetStr.replaceAll("#iuid#", literal(UserSession.getCurrentUid()));
      // With a null uid, #uid#, #face# and #nickname# are left in the text unchanged.
      if (uid != null) {
        targetStr = targetStr.replaceAll("#uid#", literal(uid));
        targetStr = targetStr.replaceAll("#face#", literal(ava));
        targetStr = targetStr.replaceAll("#nickname#", literal(nickname));
      }
    } catch (Exception e) {
      Logger.logError("替换分享内容出错");
    }
    return targetStr;
  }

  // Keeps '$' and '\' in user values from being read as regex group references
  private static String literal(String value) {
    // Null passes through unchanged, so replaceAll throws and the caller's catch handles it.
    return value == null ? null : Matcher.quoteReplacement(value);
  }

}
