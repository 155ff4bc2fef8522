/*
 * Shows the signed-in user's profile fields read from ShopApplication.UserPF, opens separate
 * screens to edit the name, email and phone or to show a QR code, replaces the avatar, and logs
 * the user out. An avatar change runs in steps through onActivityResult: the popup starts a camera
 * or gallery request, its result goes to reSizeImage, which starts a square crop written to a
 * fixed file, and the crop result goes to showImage, which uploads that file and stores the
 * returned URL. The userImageUri field links the crop launch to its result. onResume reads the
 * profile fields again, so edits made on the other screens show on return.
 */
package com.obveria.yifushop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.utils.JPushUtil;
import com.obveria.yifushop.widget.PRogDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import openimui.sample.LoginSampleHelper;

public class MyInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView myInformationTuilogin;
    private TextView myInformationName, myInformationVipId;
    private TextView myInformationEmail, myInformationPhone;
    private RelativeLayout myInformationNameRv, myInformationEmailRv, myInformationPhoneRv, myInformationErweimaRv, myInformationPicRv;
    private RoundImageView info_user_pic;
    private String picUrl;
    /**
     * Kept as a field so the anonymous listeners, dialogs and upload callbacks below can use the
     * activity as a Context.
     */
    private Context context = this;
    // 相册选取:
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    // 拍照:
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
    // 裁剪
    private static final int RESIZE_REQUEST_CODE = 2;
    /**
     * Set by reSizeImage just before the crop starts and read when RESIZE_REQUEST_CODE returns; it
     * stays null until the first crop.
     */
    private Uri userImageUri;
    /**
     * Held in a field so the popup's own click listener can dismiss it before handling the chosen
     * button.
     */
    private SelectPicPopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        initView();
        initLis();
    }

    private void initView() {
        info_user_pic = (RoundImageView) findViewById(R.id.my_information_riv);

        myInformationPicRv = (RelativeLayout) findViewById(R.id.my_information_pic_rv);
        myInformationTuilogin = (TextView) findViewById(R.id.my_information_tuilogin);
        myInformationName = (TextView) findViewById(R.id.my_information_name);
        myInformationVipId = (TextView) findViewById(R.id.my_information_vipid);
        myInformationEmail = (TextView) findViewById(R.id.my_information_email);
        myInformationPhone = (TextView) findViewById(R.id.my_information_phone);

        myInformationNameRv = (RelativeLayout) findViewById(R.id.my_information_name_rv);
        myInformationEmailRv = (RelativeLayout) findViewById(R.id.my_information_email_rv);
        myInformationPhoneRv = (RelativeLayout) findViewById(R.id.my_information_phone_rv);

        myInformationErweimaRv = (RelativeLayout) findViewById(R.id.my_information_erweima_rv);

        backIv = (ImageView) findViewById(R.id.my_information_back);
        myInformationName.setText(ShopApplication.UserPF.readUserNickName());
        myInformationPhone.setText(ShopApplication.UserPF.readUserPhone());
        myInformationEmail.setText(ShopApplication.UserPF.readUserEmail());
        // The VIP id field shows the stored user id and is filled only here, not again in
        // onResume.
        myInformationVipId.setText(ShopApplication.UserPF.readUserId());

        picUrl = ShopApplication.UserPF.readUserImg();
        // With a null or empty URL no load is started and the layout's default image stays in
        // place.
        if (picUrl != null && !picUrl.equals("")) {
            ImageLoader.getInstance().displayImage(
                    picUrl, info_user_pic, ImageLoaderUtil.getPoints());
        }
    }

    private void initLis() {
        myInformationName.setOnClickListener(this);
        myInformationEmail.setOnClickListener(this);
        myInformationPhone.setOnClickListener(this);
        myInformationTuilogin.setOnClickListener(this);

        myInformationNameRv.setOnClickListener(this);
        myInformationEmailRv.setOnClickListener(this);
        myInformationPhoneRv.setOnClickListener(this);
        myInformationErweimaRv.setOnClickListener(this);
        myInformationPicRv.setOnClickListener(this);

        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.my_information_back:
                finish();
                break;

            case R.id.my_information_pic_rv:
                createPopWindows();
                break;

            case R.id.my_information_name:
            case R.id.my_information_name_rv:
                intent = new Intent(MyInformationActivity.this,
                        NameActivity.class);
                startActivity(intent);
                break;
            case R.id.my_information_email:
            case R.id.my_information_email_rv:
                intent = new Intent(MyInformationActivity.this,
                        EmailActivity.class);
                startActivity(intent);
                break;
            case R.id.my_information_phone:
            case R.id.my_information_phone_rv:
                intent = new Intent(MyInformationActivity.this,
                        PhoneActivity.class);
                startActivity(intent);
                break;

            case R.id.my_information_erweima_rv:
                intent = new Intent(MyInformationActivity.this,
                        QrCodeActivity.class);
                startActivity(intent);
                break;

            case R.id.my_information_tuilogin:
                // Confirmation dialog; the negative button has no listener, so it only closes the
                // dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("提示")
                        .setMessage("您确定退出登录？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // The IM logout is asynchronous, and the local reset below
                                        // runs without waiting for its callback.
                                        logout();// 退出登录账号

                                        // Stored values are overwritten with false, "0" or 0
                                        // rather than removed, so readers of these preferences see
                                        // these values after logout.
                                        ShopApplication.UserPF.saveIsLogin(false);
                                        ShopApplication.UserPF.saveUserId("0");
                                        ShopApplication.UserPF.saveBalance("0");
                                        ShopApplication.UserPF.saveUserPayPoint("0");
                                        ShopApplication.UserPF.saveGoodsNum("0");
                                        ShopApplication.UserPF.saveShopNum("0");
                                        ShopApplication.UserPF.saveALUserName("0");
                                        ShopApplication.UserPF.saveUserPass("0");

                                        ShopApplication.UserPF.saveFirstLogin(0);
                                        // Clears the push alias by setting it to an empty string.
                                        JPushUtil.setAlias(context, "", false);

                                        Intent intentLogin = new Intent(context, YFLoginActivity.class);
                                        startActivity(intentLogin);
                                        // Finishing here means Back on the login screen does not
                                        // return to this profile.
                                        finish();

                                    }
                                }).setNegativeButton("取消", null);
                alert.create().show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        myInformationName.setText(ShopApplication.UserPF.readUserNickName());
        myInformationPhone.setText(ShopApplication.UserPF.readUserPhone());
        myInformationEmail.setText(ShopApplication.UserPF.readUserEmail());

        picUrl = ShopApplication.UserPF.readUserImg();
        if (picUrl != null && !picUrl.equals("")) {
            ImageLoader.getInstance().displayImage(
                    picUrl, info_user_pic, ImageLoaderUtil.getPoints());
        }
    }

    /**
     * Builds a new popup on every tap, anchored to the bottom centre of the window; each button
     * dismisses the popup first and then starts its request.
     */
    private void createPopWindows() {

        menuWindow = new SelectPicPopupWindow(context, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.takePhotoBtn:
                        // 拍照
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            Intent getImageByCamera = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(getImageByCamera,
                                    REQUEST_CODE_CAPTURE_CAMEIA);
                        } else {
                            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                                    Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.pickPhotoBtn:
                        // 相册选图
                        intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                        break;
                    default:
                        break;
                }
            }
        });
        menuWindow.showAtLocation(info_user_pic, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {//相册图片
                Uri imageUri = data.getData();
                reSizeImage(imageUri);
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {//相机
                Uri imageUri = null;
                // When the camera result has no data URI, the thumbnail bitmap in the "data" extra
                // is saved with MediaStore.insertImage, which returns a content URI string that
                // can be passed to the crop step.
                if (data.getData() == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap bitMap = (Bitmap) bundle.get("data");
                        imageUri = Uri.parse(MediaStore.Images.Media.insertImage(
                                getContentResolver(), bitMap, null, null));
                        reSizeImage(imageUri);
                    } else {
                        Toast.makeText(getApplicationContext(), "Error",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    reSizeImage(data.getData());
                }

            } else if (requestCode == RESIZE_REQUEST_CODE) {//裁剪
                // The crop writes its output to the file chosen in reSizeImage, so that stored URI
                // is used here instead of the returned intent.
                showImage(userImageUri);
            }
        }
    }

    private void reSizeImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        userImageUri = Uri.parse("file://"
                + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra("output", userImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, RESIZE_REQUEST_CODE);
    }

    /**
     * Saves the URI string under "imageUri" in the "image" preferences with a synchronous commit,
     * decodes the cropped file into a bitmap, and uploads the file by local path. On success it
     * stores the returned URL and shows the decoded bitmap.
     */
    private void showImage(Uri imageUri) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        try {
            sp = getSharedPreferences("image", MODE_PRIVATE);
            editor = sp.edit();
            editor.putString("imageUri", imageUri.toString());
            editor.commit();
            // 将uri转换成bitmap
            final Bitmap photo = MediaStore.Images.Media.getBitmap(
                    context.getContentResolver(), imageUri);
            convertIconToString(photo);
            // 去掉 "file://" 前缀，得到本地文件路径
            String imgStr = imageUri.toString();
            imgStr = imgStr.substring(7, imgStr.length());

            // The dialog is closed in onResponesefinish.
            PRogDialog.showProgressDialog(context,"头像上传中...");
            AppAction.getInstance().uploadHeadImg(context, imgStr, new
                    HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code,
                                                      BaseJsonEntity baseJson) {
                            // Reads "user_pic" from the JSON object in the response and stores it,
                            // so the next onResume and initView load the server copy.
                            String imaUrl = FastJsonUtils.getStr(baseJson.getObj().trim(), "user_pic");
                            ShopApplication.UserPF.saveUserImg(imaUrl);

                            ToastUtil.Show(context, baseJson.getMessage());
                            // Shows the local bitmap already decoded instead of downloading the
                            // new URL again.
                            info_user_pic.setImageDrawable(new BitmapDrawable(
                                    photo));

                        }

                        @Override
                        public void onResponeseFail(Throwable reason, String e) {
                            super.onResponeseFail(reason, e);
                        }

                        @Override
                        public void onResponesefinish() {
                            super.onResponesefinish();
                            PRogDialog.ProgressDialogDismiss();
                        }


                    });

        } catch (IOException e) {
            // Reached when the bitmap cannot be read; the upload has not started at that point, so
            // no progress dialog is open.
            Toast.makeText(context, "头像设置失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }


    // convert Bitmap to String
    public static String convertIconToString(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }

    /**
     * Logs out of the IM service only if an IM kit exists. On success the helper's auto-login
     * state is reset to idle; on error a toast is shown, and the local logout still goes ahead.
     */
    public void logout() {
        YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
        if (mIMKit != null) {
            IYWLoginService mLoginService = mIMKit.getLoginService();
            mLoginService.logout(new IWxCallback() {

                @Override
                public void onSuccess(Object... arg0) {
                    LoginSampleHelper.getInstance().setAutoLoginState(YWLoginState.idle);
                }

                @Override
                public void onProgress(int arg0) {
                }

                @Override
                public void onError(int arg0, String arg1) {
                    Toast.makeText(context, "聊天退出失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
