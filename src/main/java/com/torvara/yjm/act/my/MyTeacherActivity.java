/*
 * Lets the user view or set a mentor QR code image. When YjmUserModel holds no code, an upload
 * area is shown instead of the image. Picking a gallery image, once storage permission is granted,
 * crops it square, shows it locally, stores its path and enables submit. Submitting uploads the
 * file; httpReqSuccess saves the returned URL to the model, posts it as parentQrCode and, once
 * that post succeeds, reloads the image from the model and disables submit.
 */
package com.torvara.yjm.act.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.UploadResp;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.GlideEngine;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTeacherActivity extends BaseActivity {
  /**
   * Tags that route responses in httpReqSuccess: 5001 is the file upload and 4001 the user-info
   * post that follows it.
   */
  private static final int REQ_UPDATE_USER = 4001;
  private static final int REQ_TAG_UPLOAD = 5001;
  private ImageView imgView;
  private View uploadLayout;
  private Button submitBtn;
  /**
   * Carries the picked image from onActivityResult to the submit click; it stays null until the
   * first pick.
   */
  private String path;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_my_teacher);
  }

  /**
   * 上传图片logo
   *
   * @param logoPath logo地址
   */
  private void uploadLogo(String logoPath) {
    // A null or blank path sends nothing, so no response callback follows.
    if (logoPath == null || logoPath.trim().length() == 0) return;
    // The TypeToken keeps RespDataBase<UploadResp> at runtime, which the UploadResp cast in
    // httpReqSuccess depends on.
    Type tokenType = new TypeToken<RespDataBase<UploadResp>>() {
    }.getType();
    doUpload(ReqApi.File.API_FILE_UPLOAD, null, tokenType, null, logoPath, REQ_TAG_UPLOAD);
  }

  @Override public void httpReqSuccess(RespDataBase data, boolean isCache, int reqTag) {
    if (reqTag == REQ_TAG_UPLOAD) {
      // A missing body stops here with submit still enabled, so the user can press it again.
      if (data == null || data.getDatas() == null) return;
      UploadResp resp = (UploadResp) data.getDatas();
      String logo = resp.getLongUrl();
      // Saved to the model before posting, so the branch below can reload the image from
      // YjmUserModel.
      YjmUserModel.updateUserParentQrCode(logo);
      Map<String, Object> params = new HashMap<>();
      params.put("parentQrCode", logo);
      doPost(false, ReqApi.User.UPDATE_USER_INFO, params, null, REQ_UPDATE_USER);
    } else if (reqTag == REQ_UPDATE_USER) {
      DialogUtils.showToast(data.getMessage());
      YXImageUtils.loadImage(imgView, YjmUserModel.getParentQrCode());
      // Disabled once the server confirms, so the same image is not sent twice; the next pick
      // enables the button again.
      submitBtn.setEnabled(false);
    }
  }

  @Override public String getPageName() {
    return "我的导师";
  }

  @Override public void initData() {
    String parentQrCode = YjmUserModel.getParentQrCode();
    // An empty code shows the upload area and hides the image; otherwise the remote image is
    // loaded into the visible view.
    if (StringUtils.isEmpty(parentQrCode)) {
      uploadLayout.setVisibility(View.VISIBLE);
      imgView.setVisibility(View.GONE);
    } else {
      uploadLayout.setVisibility(View.GONE);
      imgView.setVisibility(View.VISIBLE);
      YXImageUtils.loadImage(imgView, parentQrCode);
    }
  }

  @Override public void initViews() {
    imgView = findViewById(R.id.img);
    uploadLayout = findViewById(R.id.uploadLayout);
    submitBtn = findViewById(R.id.submitBtn);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (intent == null) return;
    if (resultCode == RESULT_OK) {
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
        path = "";
        // Compressed wins, then cropped, else original: a cropped but uncompressed pick uses
        // getCutPath, and any compressed pick uses getCompressPath.
        if (media.isCut() && !media.isCompressed()) {
          path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
          path = media.getCompressPath();
        } else {
          path = media.getPath();
        }
        // On the first pick this swaps the upload area for the image view.
        if (uploadLayout.getVisibility() != View.GONE) uploadLayout.setVisibility(View.GONE);
        if (imgView.getVisibility() != View.VISIBLE) imgView.setVisibility(View.VISIBLE);
        YXImageUtils.loadLocalImage(imgView, path);
        // Only enables submit; nothing is uploaded until the button is pressed.
        submitBtn.setEnabled(true);
      }
    }
  }

  @Override public boolean onClick(View v) {
    if (super.onClick(v)) return true;
    switch (v.getId()) {
      // Both the empty upload area and an existing image open the gallery, so a saved code can be
      // replaced.
      case R.id.uploadLayout:
      case R.id.img:
        checkPhotoAlbumRead();
        return true;
      case R.id.submitBtn:
        // Pressing submit before any image is picked shows a toast and uploads nothing.
        if (StringUtils.isEmpty(path)) {
          DialogUtils.showToast("图片地址不能为空");
          return true;
        }
        uploadLogo(path);
        return true;
    }
    return false;
  }

  @Override protected void onRequestPermissionsSuccess(int permissionCode) {
    if (permissionCode == REQ_TAG_PERMISSION_STORAGE_PHOTO) {
      PictureSelector.create(this)
          .openGallery(PictureMimeType.ofImage())
          .theme(R.style.picture_white_style)
          .imageEngine(GlideEngine.createGlideEngine())
          .selectionMode(PictureConfig.SINGLE)// 单选或多选
          .isCamera(false)// 是否显示拍照按钮
          .enableCrop(true) // 是否裁剪
          .circleDimmedLayer(false)// 是否是圆形裁剪
          .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
          .withAspectRatio(1, 1)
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
