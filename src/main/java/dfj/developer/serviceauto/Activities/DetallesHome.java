/*
 * Shows one tip passed in as JSON and lets the user share its image and text. onCreate decodes the
 * tip into the obj field and begin fills the views and wires the share icon. A tap goes to
 * sharePic, which asks for the storage-write permission if it is missing;
 * onRequestPermissionsResult picks up again after a grant. loadImageWithGlide then downloads the
 * full-size bitmap, saveImage writes it to an app-private file, and shareImgText reads that file
 * back, puts it in the media store and sends it with the tip's text. The save and the read meet
 * only through the same fixed file name.
 */
package dfj.developer.serviceauto.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import dfj.developer.serviceauto.LibsClass.Functions;
import dfj.developer.serviceauto.Objects.Tips;
import dfj.developer.serviceauto.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DetallesHome extends AppCompatActivity {

    private final static String TAG = "DetallesHomeLog";

    /**
     * iv_share is the tappable share icon; iv_share_piv receives the downloaded full-size bitmap
     * before it is saved.
     */
    private ImageView ivimg, iv_share, iv_share_piv;
    private ProgressBar pb;
    private TextView tv_tittle, tv_contenido, tv_subtittle;

    /**
     * Set once in onCreate; onRequestPermissionsResult and shareImgText read the tip from this
     * field rather than from a parameter.
     */
    private Tips obj = null;
    /**
     * The request code for WRITE_EXTERNAL_STORAGE, matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;

    private Functions functions = Functions.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalles_home);

        // IMAGE VIEWS
        ivimg = findViewById(R.id.iv_adh);
        iv_share = findViewById(R.id.iv_adh_share);
        iv_share_piv = findViewById(R.id.iv_adh_share_piv);
        pb = findViewById(R.id.pb_adh);

        tv_tittle = findViewById(R.id.tv_adh_tittle);
        tv_contenido = findViewById(R.id.tv_adh_contenido);
        tv_subtittle = findViewById(R.id.tv_adh_subtittle);

        /*======================================================
                    QUITA BARRA DE CONFIGURACIÓN
        ======================================================*/
        Window window = getWindow();
        // Clearing the translucent flag and enabling system-bar drawing is what lets
        // setStatusBarColor take effect; that method exists only from API 21, hence the version
        // check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // the tip arrives serialized as JSON in the intent
        obj = new Gson().fromJson(getIntent().getStringExtra("myjson"), Tips.class);

        // A missing extra makes Gson return null, so the views stay empty and no share listener is
        // attached.
        if(obj!=null)
            begin(obj);
    }

    /**
     * The date goes into tv_tittle and the title into tv_subtittle; the click listener captures
     * this same tip.
     */
    public void begin(final Tips obj){
        Glide.with(this).load(obj.getImage()).into(ivimg);
        tv_tittle.setText(obj.getFecha());
        tv_contenido.setText(obj.getDescription());
        tv_subtittle.setText(obj.getTittle());

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePic(obj);
            }
        });
    }

    /**
     * When the permission is missing this only asks for it; the download starts later from
     * onRequestPermissionsResult, so the user does not have to tap again.
     */
    public void sharePic(Tips obj){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DetallesHome.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }else{
            // start proceso
            String imgURL = obj.getImage();
            loadImageWithGlide(this, iv_share_piv, imgURL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only a grant starts the download; a denial leaves the screen as it was, with the
            // share icon still visible.
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String imgURL = obj.getImage();
                    loadImageWithGlide(this, iv_share_piv, imgURL);
                }
                return;
            }
        }
    }


    /**
     * SIZE_ORIGINAL loads the bitmap at its source size instead of scaling it to the view, and
     * DiskCacheStrategy.DATA keeps the downloaded bytes so a repeat share can skip the network.
     */
    public void loadImageWithGlide(Context context, final ImageView imageView, final String url) {
        if (context == null) return;

        // The progress bar stays visible and the share icon hidden until shareImgText restores
        // them at the end of the share, or a failed load or write does.
        pb.setVisibility(ProgressBar.VISIBLE);
        iv_share.setVisibility(ImageView.INVISIBLE);

        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        // The name arguments are fixed, so every share overwrites the same file.
                        saveImage(resource, "nombreImg", "id_unico");
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        pb.setVisibility(ProgressBar.GONE);
                        iv_share.setVisibility(ImageView.VISIBLE);
                    }
                });
    }


    public void saveImage(Bitmap finalBitmap, String image_name, String finalUniqueTS) {
        // With the arguments passed in this activity the file is named nombreImg.id_unico, in the
        // app's private files directory.
        String fname = image_name + "." + finalUniqueTS;

        try {
            // MODE_PRIVATE replaces any earlier file of the same name.
            FileOutputStream out = getApplicationContext().openFileOutput(fname, Context.MODE_PRIVATE);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            pb.setVisibility(ProgressBar.GONE);
            iv_share.setVisibility(ImageView.VISIBLE);
            return;
        }

        // Runs after a successful write, and reads the file back by the same name.
        shareImgText();
    }

    public void shareImgText(){
        // These two strings must match the ones saveImage received, or the read finds a different
        // file.
        Bitmap imageBitmap = getImageBitmap(this, "nombreImg", "id_unico");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage adds the bitmap to the shared media store and returns its content URI as a
        // string; that URI is what the receiving app reads through EXTRA_STREAM.
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, "CLX Magazine", null);
        Uri imageUri = Uri.parse(bitmapPath);

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message is the title, a blank line, the description, a blank line and a fixed
        // footer.
        String text = obj.getTittle() + "\n\n" + obj.getDescription() + "\n\nCLX Contigo\nDescarga Nuestra App:\nhttps://play.google.com/store/apps/details?id=dfj.developer.serviceauto";
        intent.putExtra(Intent.EXTRA_TEXT,text);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The wildcard type lets apps that take text, images or both all appear as targets.
        intent.setType("*/*");
        startActivity(intent);

        // settes
        pb.setVisibility(ProgressBar.GONE);
        iv_share.setVisibility(ImageView.VISIBLE);
    }


    /**
     * Returns null on any exception, including a file that does not exist.
     */
    public Bitmap getImageBitmap(Context context, String image_name, String finalUniqueTS) {
        String fname = image_name + "." + finalUniqueTS;
        try {
            FileInputStream fis = context.openFileInput(fname);
            Bitmap b = BitmapFactory.decodeStream(fis);
            fis.close();
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
