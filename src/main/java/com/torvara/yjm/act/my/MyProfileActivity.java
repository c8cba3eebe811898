/*
 * Shows the signed-in user's avatar, phone, nickname and sex, and lets the user change them. A new
 * avatar comes from the camera or the gallery once the matching permission is granted.
 * onActivityResult then picks one file path, shows it at once and uploads it, and httpReqSuccess
 * posts the returned URL as the user's head image before flagging the Me page for reload. Nickname
 * edits happen on a separate screen whose result returns under request code 201. Sex is chosen
 * from an action sheet and posted directly, and YjmUserModel is updated alongside each request.
 */
package com.torvara.yjm.act.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.fragment.MeFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.UploadResp;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.GlideEngine;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.torvara.yjmbaselibrary.widget.dialog.MyDialog;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProfileActivity extends BaseActivity {
  /**
   * Tags that tell responses apart in httpReqSuccess: 5001 is the file upload, 4002 the head URL
   * update that follows it, and 4001 the sex update.
   */
  private static final int REQ_TAG_USER_HEADURL = 4002;
  private static final int REQ_TAG_USER_SEX = 4001;
  private static final int REQ_TAG_UPLOAD = 5001;
  private ImageView avatarView;
  private TextView phoneView;
  private TextView nickView;
  private TextView sexView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_my_profile);
  }

  /**
   * 上传图片logo
   *
   * @param logoPath logo地址
   */
  private void uploadLogo(String logoPath) {
    // A null or blank path sends nothing, so no httpReqSuccess callback follows either.
    if (logoPath == null || logoPath.trim().length() == 0) return;
    // The anonymous TypeToken subclass keeps the generic type RespDataBase<UploadResp> at runtime,
    // so the body parses into UploadResp and the cast in httpReqSuccess holds.
    Type tokenType = new TypeToken<RespDataBase<UploadResp>>() {
    }.getType();
    doUpload(ReqApi.File.API_FILE_UPLOAD, null, tokenType, null, logoPath, REQ_TAG_UPLOAD);
  }

  @Override public void httpReqSuccess(RespDataBase data, boolean isCache, int reqTag) {
    if (reqTag == REQ_TAG_UPLOAD) {
      // A missing body ends the chain here: the locally shown avatar stays, but no user-info
      // update is posted.
      if (data == null || data.getDatas() == null) return;
      UploadResp resp = (UploadResp) data.getDatas();
      String logo = resp.getLongUrl();
      // The local model gets the new URL before the post is sent, so it changes even if the later
      // update request fails.
      YjmUserModel.updateUserAvatar(logo);
      Map<String, Object> params = new HashMap<>();
      params.put("userID", YjmUserModel.getUserId());
      params.put("headUrl", logo);
      doPost(ReqApi.User.UPDATE_USER_INFO, params, null, REQ_TAG_USER_HEADURL);
    } else if (reqTag == REQ_TAG_USER_HEADURL) {
      ((YjmApplication) getApplication()).addReloadPage(MeFragment.class);
    } else if (reqTag == REQ_TAG_USER_SEX) {
      // Stores the displayed text, which the action-sheet handler already set to the chosen value
      // before posting.
      YjmUserModel.updateUserSex(sexView.getText().toString().trim());
    }
  }

  @Override public String getPageName() {
    return "个人信息";
  }

  @Override public void initData() {
    // A null avatar leaves whatever the image view already shows.
    String logo = YjmUserModel.getUserAvatar();
    if (logo != null) YXImageUtils.loadImage(avatarView, logo);
    String phone = YjmUserModel.getPhoneStr();
    phoneView.setText(phone);
    String nick = YjmUserModel.getNickName();
    nickView.setText(nick);
    String sex = YjmUserModel.getSex();
    sexView.setText(sex);
  }

  @Override public void initViews() {
    avatarView = findViewById(R.id.avatar);
    phoneView = findViewById(R.id.phone);
    nickView = findViewById(R.id.nick);
    sexView = findViewById(R.id.sex);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // A result without data is ignored before the result code is even checked.
    if (intent == null) return;
    if (resultCode == RESULT_OK) {
      // 201 is the code passed to startActivityForResult for the nickname screen; only the view is
      // updated here, from the "nickName" extra.
      if (requestCode == 201) {
        String nickName = intent.getStringExtra("nickName");
        if (nickName != null) nickView.setText(nickName);
        return;
      }
      if (requestCode == PictureConfig.CHOOSE_REQUEST) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
        // 例如 LocalMedia 里面返回三种path
        // 1.media.getPath(); 为原图path
        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
        // 如果裁剪并压缩了，以取压缩路径为准
        if (selectList == null || selectList.size() == 0) {
          DialogUtils.showToast("您没有选择任何照片");
          return;
        }
        LocalMedia media = selectList.get(0);
        String path;
        // Compressed wins, then cropped, else original: cropped but not compressed gives
        // getCutPath, compressed with or without crop gives getCompressPath, and neither gives
        // getPath.
        if (media.isCut() && !media.isCompressed()) {
          path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
          path = media.getCompressPath();
        } else {
          path = media.getPath();
        }
        // The local file is shown before the upload finishes, so the new avatar appears even if
        // the upload later fails.
        YXImageUtils.loadLocalImage(avatarView, path);
        uploadLogo(path);
      }
    }
  }

  @Override public boolean onClick(View v) {
    if (super.onClick(v)) return true;
    // Any click the base class does not consume needs a login; otherwise the login screen opens
    // and the click counts as handled.
    if (!YjmUserModel.isLogined()) {
      BMAppUtils.goLogin();
      return true;
    }
    switch (v.getId()) {
      case R.id.avatarLayout:
        // 选择图片来源:摄像头和相册
        DialogUtils.actionSheet("图片来源", AppConstants.PHOTO_SOURCE,
            new MyDialog.DialogItemClickListener() {
              @Override public void confirm(int position, String action) {
                // Position 0 is the camera and 1 the album, following the order of
                // AppConstants.PHOTO_SOURCE; a granted permission continues in
                // onRequestPermissionsSuccess.
                if (position == 0) {
                  checkCamera();
                } else if (position == 1) {
                  checkPhotoAlbumRead();
                }
              }
            });
        return true;
      case R.id.nicknameLayout:
        // 修改昵称
        Intent intent = new Intent(MyProfileActivity.this, MyNickNameEditActivity.class);
        startActivityForResult(intent, 201);
        return true;
      case R.id.sexLayout:
        DialogUtils.actionSheet("性别选择", AppConstants.SEX_ARRAY,
            new MyDialog.DialogItemClickListener() {
              @Override public void confirm(int position, String action) {
                String currentSex = sexView.getText().toString().trim();
                // Picking the sex already shown sends no request.
                if (action.equals(currentSex)) return;
                sexView.setText(action);
                YjmUserModel.updateUserSex(action);
                Map<String, Object> params = new HashMap<>();
                params.put("userID", YjmUserModel.getUserId());
                params.put("sex", action);
                // The view and the model are changed before the post, so they show the new value
                // even while the request is pending.
                doPost(false, ReqApi.User.UPDATE_USER_INFO, params, null, REQ_TAG_USER_SEX);
              }
            });
        return true;
    }
    return false;
  }

  @Override protected void onRequestPermissionsSuccess(int permissionCode) {
    // Both branches return under CHOOSE_REQUEST, so onActivityResult handles camera and gallery
    // images the same way, each cropped with a circular mask and compressed.
    if (permissionCode == REQ_TAG_PERMISSION_STORAGE_CAMERA) {
      PictureSelector.create(this)
          .openCamera(PictureMimeType.ofImage())
          .theme(R.style.picture_white_style)
          .imageEngine(GlideEngine.createGlideEngine())
          .enableCrop(true) // 是否裁剪
          .circleDimmedLayer(true)// 是否是圆形裁剪
          .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
          .hideBottomControls(true)
          .showCropFrame(false)
          .showCropGrid(false)
          .compress(true)
          .minimumCompressSize(100)
          .forResult(PictureConfig.CHOOSE_REQUEST);
    } else if (permissionCode == REQ_TAG_PERMISSION_STORAGE_PHOTO) {
      PictureSelector.create(this)
          .openGallery(PictureMimeType.ofImage())
          .theme(R.style.picture_white_style)
          .imageEngine(GlideEngine.createGlideEngine())
          .selectionMode(PictureConfig.SINGLE)// 单选或多选
          .isCamera(false)// 是否显示拍照按钮
          .enableCrop(true) // 是否裁剪
          .circleDimmedLayer(true)// 是否是圆形裁剪
          .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
          .hideBottomControls(true)
          .showCropFrame(false)
          .showCropGrid(false)
          .compress(true)
          .minimumCompressSize(100)
          .forResult(PictureConfig.CHOOSE_REQUEST);
    } else {
      super.onRequestPermissionsSuccess(permissionCode);
    }
  }
}
