/*
 * Profile screen that shows the stored user info and lets the user change the avatar, nickname,
 * gender, birthday and password. Nickname, gender and password open their own screens. onResume
 * re-reads the stored info each time, so their changes appear on return. The birthday is picked in
 * a date dialog and sent at once through amendUserInfo. A new avatar is picked as one image, an
 * upload token is fetched from the server, the compressed bytes are uploaded with UploadManager,
 * and the resulting image URL is then sent through amendUserInfo.
 */
package com.solririx.sj.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.solririx.sj.R;
import com.solririx.sj.common.Constant;
import com.solririx.sj.common.RequestVolleyAmend;
import com.solririx.sj.customview.CompressImageBitmap;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

//个人资料:头像、昵称、性别、生日、手机号、修改密码
public class PersonCentreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the image selector, checked in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    private SimpleDraweeView ImageHead;
    private TextView TvNickname, TvSex, TvBirthday, TvPhone;
    /**
     * In-memory copy of the stored user info. It is replaced on every onResume and edited by
     * amendUserInfo.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_centre);
        ImageHead = (SimpleDraweeView) findViewById(R.id.image_head);
        TvNickname = (TextView) findViewById(R.id.text_nickname);
        TvSex = (TextView) findViewById(R.id.text_sex);
        TvBirthday = (TextView) findViewById(R.id.text_birthday);
        TvPhone = (TextView) findViewById(R.id.text_phone);
        int[] ids = {R.id.rela_head, R.id.rela_nickname, R.id.rela_sex, R.id.rela_birthday, R.id.rela_password, R.id.lin_back_arrow};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    //修改昵称和性别后回来要重新读取
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        userInfo = ParseTool.parseUserInfoInfo(Utils.getInfo(this));
        ImageHead.setImageURI(Uri.parse(userInfo.getHead_img_url()));
        TvNickname.setText(userInfo.getNickname());
        TvSex.setText(userInfo.getGender());
        TvBirthday.setText(userInfo.getBirthday());
        TvPhone.setText(userInfo.getPhone());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_head:
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                // Single mode, so the result list holds at most one path.
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.rela_nickname:
                // The current nickname is passed to the edit screen under "nickname_key".
                startActivity(new Intent(this, AmendNameActivity.class).putExtra("nickname_key", userInfo.getNickname()));
                break;
            case R.id.rela_sex:
                startActivity(new Intent(this, AmendSexActivity.class));
                break;
            case R.id.rela_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.rela_birthday:
                // The dialog opens on today's date, not on the saved birthday.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence month + 1. Year 1990, month 0
                        // and day 5 give "1990-01-05".
                        String birthday = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                        TvBirthday.setText(birthday);
                        amendUserInfo(userInfo.getHead_img_url(), birthday);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.lin_back_arrow:
                onBackPressed();
                break;
        }
    }

    /**
     * Updates the in-memory info, then sends the whole profile through RequestVolleyAmend:
     * nickname and gender from userInfo plus the given avatar URL and birthday. Each caller passes
     * one new value and keeps the other from userInfo.
     */
    private void amendUserInfo(String head_img_url, String birthday) {
        userInfo.setHead_img_url(head_img_url);
        userInfo.setBirthday(birthday);
        RequestVolleyAmend.RequestVolleyAmendUserInfo(getApplicationContext(), userInfo.getNickname(), head_img_url,
                userInfo.getUser_id(), birthday, userInfo.getGender());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode must be RESULT_OK before data is read, and only the first selected path is
        // used.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK
                && data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).size() > 0) {
            RequestVolleyToken(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).get(0));
        }
    }

    //得到七牛的上传凭证,再上传头像
    private void RequestVolleyToken(final String path) {
        String url = Constant.SERVER_ADDRESS + Constant.QN_TOKEN;
        // A new queue is made for each token request and stopped in both listeners, so it ends
        // after its single reply.
        final RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mRequestQueue.stop();
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                if (resDataMsg.getCode().equals("200")) {
                    // The response data is used as the upload token.
                    uploadHeadPortrait(resDataMsg.getData(), path);
                } else {
                    Toast.makeText(getApplicationContext(), resDataMsg.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mRequestQueue.stop();
                Toast.makeText(getApplicationContext(), "连接错误!请重试", Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(stringRequest);
    }

    private void uploadHeadPortrait(String token, String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality, and the bytes are uploaded from memory rather than
        // from a file.
        CompressImageBitmap.getBitmap(path).compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The upload goes to one fixed host with HTTPS turned off.
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{Constant.QINIU_UPLOAD_HOST})).useHttps(false).build();
        // The key combines the user id and the current milliseconds so each upload gets its own
        // name, e.g. "touxiang/7_<millis>.png".
        String key = "touxiang/" + userInfo.getUser_id() + "_" + System.currentTimeMillis() + ".png";
        new UploadManager(config).put(baos.toByteArray(), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Any exception while reading "key" from res is caught and shown as an
                // upload-failed toast, and the avatar is then left unchanged.
                try {
                    // The saved URL is the image host prefix plus the key returned by the upload.
                    String head_img_url = "http://images.example/" + res.getString("key");
                    ImageHead.setImageURI(Uri.parse(head_img_url));
                    // The new URL is sent together with the current birthday, which is left
                    // unchanged.
                    amendUserInfo(head_img_url, userInfo.getBirthday());
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }
}
