/*
 * Lets the user post a review of an order with up to three gallery images. The order's name, image
 * and price come from a Serializable intent extra. Picking images shows a progress dialog and
 * fetches an upload token. Each image is then compressed to JPEG bytes and uploaded, and every
 * finished upload adds its public URL to mUrl. Once mUrl holds one URL per selected path,
 * thumbnails replace the add-image controls. The confirm button joins whatever is in mUrl at that
 * moment with the typed text and the deal id into a signed POST.
 */
package com.solririx.sj.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.UploadOptions;
import com.solririx.sj.R;
import com.solririx.sj.common.Constant;
import com.solririx.sj.customview.CompressImageBitmap;
import com.solririx.sj.model.OrderInfo;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mSelectPath, bitmapList, mUrl and mProgressDialog are shared between the picker result, the
 * token callback, the upload callbacks and the submit request, all of which run on this activity.
 */
public class AddShaiActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = AddShaiActivity.class.getSimpleName();
    private SimpleDraweeView simpleDraweeView;
    private Button BtnAffirm;
    private TextView TvGoodName,TvGoodPrice,TvAddPng,TvAddPng1;
    private LinearLayout LinNumImage,icBack;
    private ImageView IvAddPng;
    private RequestQueue mRequestQueue;
    private ArrayList<String> mSelectPath;
    /**
     * Passed to the picker as its selection limit.
     */
    private int maxNum = 3;// 可以选择的图片的数量
    private Bitmap bitmap;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Public image URLs, appended in the order uploads complete, which need not match the order of
     * mSelectPath.
     */
    private ArrayList<String> mUrl = new ArrayList<>();
    /**
     * JPEG bytes at the same index as the path in mSelectPath; uploadPicture reads its image by
     * that index.
     */
    private List<byte[]> bitmapList = new ArrayList<>();
    /**
     * Created lazily by whichever flow runs first, upload or submit, and reused by the other with
     * the message it was created with.
     */
    private ProgressDialog mProgressDialog;
    private OrderInfo orderInfo;
    private EditText EdGan;
    private File file;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shai);
        initView();
    }

    private void initView() {
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // The launching intent must carry an OrderInfo under "order_delete"; without it
        // getExtras() or the later getters fail.
        orderInfo = (OrderInfo) getIntent().getExtras().getSerializable("order_delete");

        TvGoodName = (TextView) findViewById(R.id.tv_good_name);
        TvGoodPrice = (TextView) findViewById(R.id.tv_price);
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.image_good);
        IvAddPng = (ImageView) findViewById(R.id.image_add_png);
        LinNumImage = (LinearLayout) findViewById(R.id.lin_image_add);
        TvAddPng = (TextView) findViewById(R.id.text_add_png);
        TvAddPng1 = (TextView) findViewById(R.id.text_add_png1);
        EdGan = (EditText) findViewById(R.id.ed_gan);
        BtnAffirm = (Button) findViewById(R.id.btn_affirm);

        icBack = (LinearLayout) findViewById(R.id.lin_back_arrow);
        icBack.setOnClickListener(this);

        TvGoodName.setText(orderInfo.getName());
        simpleDraweeView.setImageURI(Uri.parse(orderInfo.getHead_img_url()));
        TvGoodPrice.setText("¥" + orderInfo.getBuy_price());

        IvAddPng.setOnClickListener(this);
        BtnAffirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_back_arrow:
                this.onBackPressed();
                break;
            case R.id.image_add_png:
                initAvatarDialog();
                break;
            case R.id.btn_affirm:
                putShaitoserver();
                break;
        }
    }
    //选择图片对话框
    private void initAvatarDialog() {
        // Only index 0 does anything, opening the gallery; index 1 just closes the dialog.
        final CharSequence[] items = getResources().getStringArray(R.array.add_operation_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                switch (index) {
                    case 0:		//从相册中选取
                        choseImageFromGallery();
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                }
            }
        });
        AlertDialog avatarDialog = builder.create();
        avatarDialog.show();
        // Applied after show(), when the dialog window exists, so the list sits at the bottom at
        // full screen width.
        Window window = avatarDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
    /**
     * 选择系统图片
     */
    private void choseImageFromGallery() {
        // whether show camera
        // max select image amount
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);
        // select mode (MultiImageSelectorActivity.MODE_SINGLE OR
        // MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                MultiImageSelectorActivity.MODE_MULTI);
        // default select images (support array list)
        if (mSelectPath != null && mSelectPath.size() > 0) {
            // Re-opening the picker pre-selects the previous choice; the result then replaces
            // mSelectPath as a whole.
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, leaves the selection and uploaded URLs
        // unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // 图片路径
            mSelectPath = data
                    .getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);

            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("上传中...");
                mProgressDialog.setCancelable(true);
            }
            // Stays up until every upload finishes, an upload or token request fails, or the user
            // cancels it.
            mProgressDialog.show();

            RequestVolleyToken();
        }
    }
    /**
     * 图片转字节数组
     */
    public byte[] Bitmap2Bytes(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Sends a POST with no parameters, because the anonymous subclass overrides nothing. When the
     * code is "200", the data field is used as the upload token for every image.
     */
    private void RequestVolleyToken() {

        String url = Constant.SERVER_ADDRESS + Constant.QN_TOKEN;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url
                ,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();

                switch (resCode) {
                    case "200":
                        // Both lists are cleared so a new selection replaces earlier results.
                        // Every image is compressed before any upload starts, so each index that
                        // uploadPicture reads is already filled.
                        bitmapList.clear();
                        mUrl.clear();
                        for (int i = 0; i < mSelectPath.size(); i++) {
                            bitmapList.add(Bitmap2Bytes(CompressImageBitmap.getBitmap(mSelectPath.get(i))));
                        }

                        // All uploads start at once and complete independently, each one reporting
                        // through its own handler.
                        for (int i = 0; i < mSelectPath.size(); i++) {
                            uploadPicture(resData, i);
                        }
                        break;
                    default:
                        // A non-200 code only shows the server's message.
                        Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only closes the progress dialog, with no message to the user.
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
            }
        }){
        };

        mRequestQueue.add(stringRequest);

    }

    /**
     * Builds a new UploadManager for each image, pointed at a single fixed upload host. It uploads
     * bitmapList[i] with the token passed in as data.
     */
    private void uploadPicture(String data, int i) {
        Log.e(TAG, "" + i);
        UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{Constant.QINIU_UPLOAD_HOST})).useHttps(false).build());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        // The key is "shaidantupian/_" followed by the 14-digit yyyyMMddHHmmss time and then the
        // index. For i = 2 it ends in the timestamp followed by "2.png", so images in one batch
        // differ only by that trailing digit.
        String key = "shaidantupian/" + "_" + str +i  + ".png";

        uploadManager.put(bitmapList.get(i), key, data,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        Log.i(TAG, key + ",\r\n "
                                + info + ",\r\n " + res);
                        try {
                            // The stored key is read back from the response JSON. If res is null,
                            // String.valueOf gives "null", which JSONObject rejects, and the catch
                            // block below runs.
                            String s = new JSONObject(String.valueOf(res)).getString("key");
                            mUrl.add("http://images.example/" + s);

                            // Thumbnails are built only when the URL count reaches the selection
                            // size. A batch in which any upload fails never gets there.
                            if (mSelectPath.size() == mUrl.size()) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.cancel();
                                }
                                // Hides the add-image button and its hints, so no new selection
                                // can start from this screen.
                                IvAddPng.setVisibility(View.GONE);
                                TvAddPng.setVisibility(View.GONE);
                                TvAddPng1.setVisibility(View.GONE);

                                for (int i = 0; i < mUrl.size(); i++) {
                                    WindowManager wm = (WindowManager) getApplicationContext().
                                            getSystemService(Context.WINDOW_SERVICE);
                                    int width = wm.getDefaultDisplay().getWidth();

                                    SimpleDraweeView imageView = new SimpleDraweeView(AddShaiActivity.this);
                                    // Each thumbnail is a quarter of the screen width wide and
                                    // width*8/33 tall. For a 1080-pixel-wide display that is 270
                                    // by 261 (8640/33 truncated).
                                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width / 4, width * 8 / 33);
                                    imageView.setLayoutParams(lp);
                                    imageView.setPadding(15, 0, 15, 15);
                                    String url = mUrl.get(i);
                                    Log.e(TAG, "---------->");
                                    imageView.setImageURI(Uri.parse(url));
                                    LinNumImage.addView(imageView);
                                }

                            }

                            Log.i("jt", s);
                            Log.i("murl", "" + mUrl.size());
                            Log.e(TAG, "" + String.valueOf(mUrl));


                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mProgressDialog != null) {
                                mProgressDialog.cancel();
                            }
                            Toast.makeText(getApplicationContext(), "图片上传失败,请重试", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {

                        }
                    }, null)
        );
    }

    /**
     * Images are optional: with an empty mUrl the list sent is "". With two URLs a and b it is
     * "a;b", with no trailing separator.
     */
    private void putShaitoserver(){
        UserInfo userInfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
        String content = String.valueOf(EdGan.getText());
        // Only an exactly empty string is rejected; text made only of spaces passes.
        if (!content.equals("")) {
            String urllist = "";
            for (int i = 0; i < mUrl.size(); i++) {
                if (i == mUrl.size() - 1) {
                    urllist += mUrl.get(i);
                } else {
                    urllist += mUrl.get(i) + ";";
                }
            }

            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("提交中...");
                mProgressDialog.setCancelable(true);
            }
            mProgressDialog.show();

            // The user id comes from the stored login record and the deal id from the order passed
            // in the intent.
            RequestVolleyMakeShai(userInfo.getUser_id(),orderInfo.getDeal_id(),content, urllist);
        } else {
            DialogTool.dialog(this,"请您至少说两句!");
        }
    }

    /**
     * On code "200" it shows a success dialog whose button closes this activity. Any other code
     * shows the server's message and leaves the screen open.
     */
    private void RequestVolleyMakeShai(final String u, final String deal_id, final String comment_content, final String img_url_list) {

        String url = Constant.SERVER_ADDRESS + Constant.MAKE_SHAIDAN;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The dialog is closed for every response before the code is checked.
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();

                switch (resCode) {
                    case "200":
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddShaiActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("晒单成功");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();//关闭提示框
                                finish();
                            }
                        });
                        builder.create().show();

                        break;
                    default:
                        Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
            }
        }){

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // TreeMap keeps the keys in alphabetical order, so the signing string is always
                // "comment_content=…&deal_id=…&img_url_list=…&u=…&". For example:
                // "comment_content=Nice&deal_id=7&img_url_list=&u=42&".
                TreeMap<String,String> parms = new TreeMap<>();
                String Sign = "";

                parms.put("deal_id", deal_id);
                parms.put("u", u);
                parms.put("comment_content",comment_content);
                parms.put("img_url_list",img_url_list);

                for (Object key:parms.keySet()){
                    Sign += key + "=" + parms.get(key) + "&";
                }

                // The MD5 is taken over that string with the shared constant appended. "sign" is
                // added only afterwards, so it is not part of its own input.
                String sign = Utils.getMD5(Sign + Constant.COMMON_CONVENTION);
                parms.put("sign",sign);

                return parms;
            }
        };

        mRequestQueue.add(stringRequest);

    }

    /**
     * Analytics session start, paired with the onPause call below.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Recycles the bitmap field only if one was set and not already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        super.onDestroy();
    }


}
