/*
 * Second registration step: collects a nickname, a sex and an optional avatar, then registers the
 * account and logs in. When extra_from_thirdPlatform is set, initData pre-fills the fields from
 * the third-party profile. Tapping the avatar goes to the camera or gallery, then to CropActivity,
 * and the cropped file path is kept in mUploadFilePath. The title bar's right button checks the
 * input, then either calls ApiRequests.register with extra_registerBean or goes through
 * requestUploadUserData, which may first download the remote face image. A successful register
 * response leads to onRegistSuccess, which logs in through ThirdPartyLoginHelper and hands the
 * result to mLoginCallBack; customDialog is shared by all these steps and replaced for each
 * loading phase.
 */
package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.ViewHelper;
import com.ixnetor.community.entity.RegisterBean;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.entity.netbean.RegisterRequest;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.EntityTimer;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.helper.ThirdPartyLoginHelper;
import com.ixnetor.community.service.YzService;
import com.ixnetor.community.ui.view.LoadingDialog;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.ui.view.YzImageView;

import java.io.File;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_sex_nickname)
public class RegisterSexNickName extends BaseActivity {

    /**
     * Request codes 10 and 11 route camera and gallery results; crop results come back under 257
     * (see onCropImageResult).
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 10;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 11;
    private static final int REQUEST_CODE_CROP_PHOTO = 12;
    /**
     * Limit in bytes as measured by TextHelper.byteLength; the counter shows half of that, so a
     * full field reads round(12 / 2) = 6.
     */
    private final int MAX_NICKNAME_LENGTH = 12;
    @ViewById(R.id.yzTitleBar)
    YZTitleBar     yzTitleBar;
    @ViewById(R.id.iv_user_icon)
    YzImageView    iv_user_icon;
    @ViewById(R.id.edt_nick_name)
    EditText       edt_nick_name;
    @ViewById(R.id.rg_sex)
    RadioGroup     rg_sex;
    @ViewById(R.id.rb_boy)
    RadioButton    rb_boy;
    @ViewById(R.id.rb_girl)
    RadioButton    rb_girl;
    @Extra
    RegisterBean   extra_registerBean;
    @Extra
    ThirdUserInfoBean
                   extra_thirdUserBean;
    @Extra
    boolean        extra_from_thirdPlatform;
    @ViewById(R.id.word_count_tv)
    protected TextView mWordCountTv;
    @ViewById(R.id.yz_camera_icon)
    protected TextView yz_camera_icon;
    /**
     * 1 for boy and 0 for girl once the user taps; stays -1 until a choice is made, and
     * titleBarClick refuses to submit while it is -1.
     */
    private       int            choosedSex = -1;
    private Uri    mImageUri;              //照相机拍摄或相册选择后保存后的图片路径
    private String mUploadFilePath;    //裁剪好的需要上传的图片路径
    /**
     * Replaced by a new loading dialog in titleBarClick and again in onRegistSuccess; each
     * callback dismisses whichever one is current.
     */
    private LoadingDialog customDialog;

    @AfterViews
    void initData() {
        // Enables and highlights the title bar's right button up front; the input is only checked
        // when that button is clicked.
        setNextButtonTextColorEnable(true);
        if (extra_from_thirdPlatform) {
            // The raw userSex is kept as choosedSex, and any value other than 1 checks the girl
            // button; the RadioGroup listener is attached only after this method, so these checks
            // do not change choosedSex.
            choosedSex = extra_thirdUserBean.userSex;
            if (choosedSex == 1) {
                rb_boy.setChecked(true);
            } else {
                rb_girl.setChecked(true);
            }
            // A blank face URL and a blank nickname become empty strings; the camera hint is
            // hidden because the profile face fills the avatar.
            AsyncImageLoader.loadSmallImage(TextHelper.emptyIfBlank(extra_thirdUserBean.netUrlFace), iv_user_icon, -1);
            edt_nick_name.setText(TextHelper.emptyIfBlank(extra_thirdUserBean.nickName));
            yz_camera_icon.setVisibility(View.GONE);
        } else {
            yz_camera_icon.setVisibility(View.VISIBLE);
        }
        ((TextView) yzTitleBar.getRightView()).setTextColor(getResources().getColor(R.color.white));
        // The counter is set to 0 after the prefilled nickname and changes only on the next edit,
        // because the counting watcher is attached below.
        mWordCountTv.setText("0");
        edt_nick_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the byte length halved and rounded, e.g. a byte length of 5 gives
                // Math.round(2.5f) = 3.
                mWordCountTv.setText(
                        ("" + Math.round(TextHelper.byteLength(s.toString()) * 1f / 2)));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over 12 bytes, the text is cut back and the cursor moved to its end; setText
                // re-enters this watcher, which stops once the text is within the limit.
                if (TextHelper.byteLength(s.toString()) > MAX_NICKNAME_LENGTH) {
                    String limitedString = TextHelper.truncateToByteLength(s.toString(), MAX_NICKNAME_LENGTH);
                    edt_nick_name.setText(limitedString);
                    edt_nick_name.setSelection(limitedString.length());
                }
            }
        });
    }

    @AfterViews
    void onChekcedChangeWithRadioGroup() {
        // Keeps choosedSex in step with the user's taps: the boy button gives 1, any other checked
        // id gives 0.
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_boy.getId()) {
                    RegisterSexNickName.this.choosedSex = 1;
                } else {
                    RegisterSexNickName.this.choosedSex = 0;
                }
            }
        });
    }

    @AfterTextChange(R.id.edt_nick_name)
    void onTextChangeWithNickName(Editable s) {
        // Same 12-byte cut as the watcher in initData; this one runs from the subclass's
        // afterTextChanged, so both see each edit.
        String limiteStr = TextHelper.truncateToByteLength(s.toString(), MAX_NICKNAME_LENGTH);
        if (TextHelper.byteLength(s.toString()) > MAX_NICKNAME_LENGTH) {
            edt_nick_name.setText(limiteStr);
            edt_nick_name.setSelection(limiteStr.length());
        }
        edt_nick_name.getText().toString().length();
    }

    @Click(R.id.iv_user_icon)
    void onClickWithImgBtn() {
        // Position 0 of the list dialog opens the camera and position 1 the gallery, so this order
        // must match the switch below.
        String[] layoutNames = {getString(R.string.photo_graph), getString(R.string.select_picture),};
        dialog = DialogUtils.showListDialog(context, getString(R.string.setting_head), layoutNames, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissCustomDialog();
                switch (position) {
                case 0:{
                    String dirPath = DirectoryUtil.getPubDir(DirectoryUtil.PubDirType
                            .PUB_DIR_TYPE_PIC_TEMP);
                    // The camera writes to a timestamp-named JPEG in the public temp picture
                    // folder; mImageUri keeps that path because onTakePhotoResult reads it from
                    // there, not from the result intent.
                    String fileName = System.currentTimeMillis() + ".jpeg";
                    String imagePath = dirPath + File.separator + fileName;
                    mImageUri = Uri.parse("file:" + imagePath);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                    break;
                }
                case 1:{
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO);
                    break;
                }
                }
            }
        });
    }

    @OnActivityResult(REQUEST_CODE_TAKE_PHOTO)
    void onTakePhotoResult(int resultCode, Intent data) {
        // Cropping starts only on RESULT_OK with a remembered path; a cancelled capture leaves the
        // avatar unchanged.
        if (resultCode == RESULT_OK && mImageUri != null && mImageUri.getPath() != null) {
            // The path is parsed again into a Uri and handed to CropActivity, whose reply comes
            // back under request code 257.
            mImageUri = Uri.parse(mImageUri.getPath().replace("file://", ""));
            CropActivity.startCrop(mImageUri, this, 257);
        }
    }

    @OnActivityResult(REQUEST_CODE_CHOOSE_PHOTO)
    void onChoosePhotoResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The gallery Uri is turned into a file path by BitmapUtil, then cropped the same way
            // as a camera photo.
            mImageUri = Uri.parse(BitmapUtil.getPathFromUri(context, data.getData()));
            CropActivity.startCrop(mImageUri, this, 257);
        }
    }

    @OnActivityResult(257)
    void onCropImageResult(int resultCode, Intent data) {
        // Only a non-null result intent is checked, not resultCode; crop_image_path becomes both
        // the shown avatar and the file that registration uploads.
        if (data != null) {
            String imagePath = data.getStringExtra("crop_image_path");
            Logger.logInfo("*****************-------imagePath = file://" + imagePath);
            ImageLoadHelper.displayImage(iv_user_icon, "file://" + imagePath);
            mUploadFilePath = imagePath;
            yz_camera_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void titleBarClick(int clickType) {
        switch (clickType) {
        case YZTitleBar.CLICK_RIGHT:
            // Timing under id 7 starts before the input is checked; the register, download and
            // login callbacks later finish or cancel it.
            EntityTimer.Instance.startTiming(7, getSignType());
            // A nickname made only of spaces is rejected, but the untrimmed text is what gets
            // sent.
            if (!TextHelper.isBlank(edt_nick_name.getText().toString().trim())) {
                if (choosedSex != -1) {
                    customDialog = DialogUtils.showLoadingDialog(this, getString(R.string.in_process_register));
                    if (extra_from_thirdPlatform) {
                        requestUploadUserData();
                    } else {
                        extra_registerBean.sex = choosedSex;
                        extra_registerBean.nickName = edt_nick_name.getText().toString();
                        // mUploadFilePath is still null here when no photo was cropped; it is
                        // passed as the single upload entry either way.
                        addRequest(ApiRequests.register(extra_registerBean, new String[] { mUploadFilePath
                            }, yzRequestCallBack));
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.must_select_sex));
                }
            } else {
                ToastUtils.showToast(getString(R.string.nickname_not_be_null));
            }
            break;
        }
    }

    /**
     * 获取登陆方式
     * @return 非第三方为0,第三方为1至3,其他为-1
     */
    private int getSignType() {
        if (null == extra_thirdUserBean) {
            return 0;
        }
        int openType = extra_thirdUserBean.getOpenType();
        return openType >= 1 && openType <= 3 ? openType : -1;
    }

    private void setNextButtonTextColorEnable(boolean enable) {
        // The right view is always enabled, but only highlighted when it is a TextView.
        yzTitleBar.getRightView().setEnabled(enable);
        if (yzTitleBar.getRightView() instanceof TextView) {
            TextView txt = (TextView) yzTitleBar.getRightView();
            ViewHelper.highlight(txt);
        }
    }

    /**
     * Callback for phone registration: every outcome dismisses the loading dialog; a server-side
     * failure records its code and message under timing id 7, and a network failure records code 0
     * with an empty message.
     */
    private MainThreadCallback<RegisterRequest> yzRequestCallBack = new MainThreadCallback<RegisterRequest>() {
        @Override
        public void mainThreadOnSuccess(RegisterRequest object) {
            handleRegisterResult(object);
        }

        public void handleRegisterResult(RegisterRequest registerRequest) {
            customDialog.dismiss();
            if (registerRequest.httpRequestSuccess()) {
                onRegistSuccess();
            } else {
                dismissBtnDialog();
                registerRequest.toastDetail();
                EntityTimer.Instance.finishWithMessage(7, registerRequest.code, registerRequest.getMsg());
            }
        }

        @Override
        public void mainThreadOnFail() {
            customDialog.dismiss();
            ToastUtils.showNetworkError();
            EntityTimer.Instance.finishWithMessage(7, 0, "");
        }
    };

    /**
     * Same flow for third-party registration, except that failures cancel timing id 7 instead of
     * recording a message.
     */
    private MainThreadCallback<RegisterRequest> registerThirdPlatformCallBack = new MainThreadCallback<RegisterRequest>() {
        @Override
        public void mainThreadOnSuccess(RegisterRequest object) {
            handleRegisterResult(object);
        }

        public void handleRegisterResult(RegisterRequest registerRequest) {
            customDialog.dismiss();
            if (registerRequest.httpRequestSuccess()) {
                onRegistSuccess();
            } else {
                dismissBtnDialog();
                registerRequest.toastDetail();
                EntityTimer.Instance.cancelTiming(7);
            }
        }

        @Override
        public void mainThreadOnFail() {
            customDialog.dismiss();
            ToastUtils.showNetworkError();
            EntityTimer.Instance.cancelTiming(7);
        }
    };

    /**
     * Stores the chosen sex on the third-party bean, then registers. If the user cropped a photo,
     * or the profile has no face URL, it registers at once with mUploadFilePath, which may be
     * null. Otherwise it first downloads the profile face into the temp folder and registers with
     * that file.
     */
    private void requestUploadUserData() {
        extra_thirdUserBean.setUserSex(choosedSex);
        if (!TextHelper.isBlank(mUploadFilePath) || TextHelper.isBlank(extra_thirdUserBean.netUrlFace)) {
            addRequest(ApiRequests.registerThirdParty(edt_nick_name.getText().toString(), new String[] { mUploadFilePath
                    }, extra_thirdUserBean, registerThirdPlatformCallBack));
        } else {
            final String fileUrl = extra_thirdUserBean.netUrlFace;
            // The file name is the URL's last path segment plus .png, e.g. ".../avatar/b123" gives
            // "b123.png"; a URL with no slash uses the whole string, since lastIndexOf gives -1.
            final String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length()) + ".png";
            String dirPath = DirectoryUtil.getPubDir(DirectoryUtil.PubDirType.PUB_DIR_TYPE_PIC_TEMP);
            mUploadFilePath = dirPath + File.separator + fileName;
            addRequest(ApiRequests.downloadFile(fileUrl, mUploadFilePath, new HttpCallback<File>() {
                @Override
                public void onSuccess(File obj) {
                    onFileDownloaded(obj);
                }

                public void onFileDownloaded(File file) {
                    customDialog.dismiss();
                    // Registers with the downloaded file at mUploadFilePath, the path that was set
                    // before the download began.
                    addRequest(ApiRequests.registerThirdParty(edt_nick_name.getText().toString(), new String[] { mUploadFilePath
                            }, extra_thirdUserBean, registerThirdPlatformCallBack));
                }

                @Override
                public void onFailure(Exception e) {
                    customDialog.dismiss();
                    // Clearing mUploadFilePath makes the next attempt download again, because the
                    // branch above checks this field first.
                    mUploadFilePath = null;
                    ToastUtils.showNetworkError();
                    EntityTimer.Instance.cancelTiming(7);
                }
            }));
        }
    }

    /**
     * Runs after the login that follows registration. On success it checks invites, asks YzService
     * to auto-add friends by phone, calls BaseActivity.finishAll and opens MainActivity2_. On
     * error it shows the message, calls finishAll and opens UserLoginActivity_.
     */
    private ThirdPartyLoginHelper.LoginCallback mLoginCallBack = new ThirdPartyLoginHelper.LoginCallback() {
        @Override
        public void onLoginSuccess() {
            dismissBtnDialog();
            if(customDialog != null){
                customDialog.dismiss();
            }
            inviteCheck();
            Intent intent = new Intent(RegisterSexNickName.this, YzService.class);
            intent.putExtra("extra_phone", extra_from_thirdPlatform ? extra_thirdUserBean.phoneNumber : extra_registerBean.phone);
            intent.setAction("com.ixnetor.community.service.AUTO_ADD_FRIEND");
            startService(intent);
            BaseActivity.finishAll();
            MainActivity2_.intent(context).start();
        }

        @Override
        public void onLoginError(String errMsg) {
            if(customDialog != null){
                customDialog.dismiss();
            }
            dismissBtnDialog();
            ToastUtils.showToast(errMsg);
            finishAll();
            UserLoginActivity_.intent(context).start();
        }
    };

    private void onRegistSuccess() {
        // Closes timing id 7 as a success, then shows a login dialog that replaces customDialog.
        EntityTimer.Instance.finishTiming(7);
        customDialog = DialogUtils.showLoadingDialog(this, getString(R.string.be_being_login));
        // Third-party users log in with their profile bean; phone users log in with the country
        // code, phone and password from extra_registerBean.
        if (extra_from_thirdPlatform) {
            ThirdPartyLoginHelper thirdPartyLoginHelper = new ThirdPartyLoginHelper(context);
            thirdPartyLoginHelper.loginByThirdParty(extra_thirdUserBean, mLoginCallBack);
        } else {
            ThirdPartyLoginHelper thirdPartyLoginHelper = new ThirdPartyLoginHelper(context);
            thirdPartyLoginHelper.loginForRegister(7, extra_registerBean.countryCode, extra_registerBean.phone, extra_registerBean.pwd, mLoginCallBack);
        }
    }

    /**
     * The invite check result is only logged, and its failures are ignored.
     */
    private HttpCallback<ServerResult> inviteCheckCallback = new HttpCallback<ServerResult>() {
        @Override
        public void onSuccess(ServerResult obj) {
            onInviteChecked(obj);
        }

        public void onInviteChecked(ServerResult result) {
            Logger.logInfo("invite check ok!");
        }

        @Override
        public void onFailure(Exception e) {
        }

    };

    /**
     * 邀请检测
     */
    private void inviteCheck() {
        // The phone number comes from the third-party profile or the registration bean, the same
        // number that is given to YzService.
        ApiRequests.updatePhone(extra_from_thirdPlatform ? extra_thirdUserBean.phoneNumber : extra_registerBean.phone, inviteCheckCallback);
    }
}
