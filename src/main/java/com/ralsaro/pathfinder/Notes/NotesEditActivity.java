/*
 * Lets the user edit one note: a title, a chosen label, a star rating, free text and a freehand
 * drawing on a CanvasView. The note is then either uploaded to the server or deleted there.
 * onCreate binds the views, fills the fields from the launching Intent's extras and, when an image
 * URL is given, has Glide draw that image onto the canvas. Every tap goes through the single
 * onClick switch, which toggles panels, picks labels and stroke colors, and on save writes the
 * canvas to a PNG (saveBitmap) before saveNote posts the fields and that file. saveNote and
 * deleteNote share progressDialog and noteId, and both return to NotesMain only when the server's
 * JSON field "success" is "true".
 */
package com.ralsaro.pathfinder.Notes;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralsaro.pathfinder.AppController.ConnectionAlerts;
import com.ralsaro.pathfinder.Bible.Bible_main2;
import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.CanvasView;
import com.ralsaro.pathfinder.Utils.UserSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the labels, buttons and panels, so all tap handling
 * lives in the one onClick method below.
 */
public class NotesEditActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Static, so these values outlive a single instance of the screen. onCreate reads them once to
     * set the canvas paint; the color taps later change the canvas directly and do not write back
     * here.
     */
    public static int strokeColor=Color.WHITE;
    public static int strokeWidth=20;
    ImageView backgroundImage,blurImage;
    Button viewOpenButton;
    RelativeLayout labelMenuLayout;
    LinearLayout labelMenuButton;
    /**
     * label1 to label17 are the entries of the label menu, and a tap on one copies its text into
     * selectedLabel. saveNote sends selectedLabel's text, and the save tap refuses to proceed
     * while it is empty.
     */
    TextView label1, label2,label3,label4,label5,label6,label7,label8,label9,label10,label11,label12,label13,label14, label15,label16,label17,selectedLabel;
    RelativeLayout editPanel;
    Typeface labelTypeface;
    ImageView footerImage;
    ImageView closeDialogButton, saveButton,editButton,deleteButton;
     CanvasView canvas;
    TextView deleteMessage;
    FrameLayout fragmentFrame;
    android.support.design.widget.BottomSheetDialog colorDialog;
    ImageView dialogueOpenButton,enterTextButton;
    EditText topicEdit,notesTextEdit;
    RatingBar ratingBar;
    /**
     * Server key of the note being edited, read from the Intent in onCreate. When it is null,
     * saveNote omits "pknoteid" and deleteNote sends only the action.
     */
    String noteId;
    /**
     * Shared by saveNote and deleteNote; each response branch that ends a request dismisses it so
     * the screen becomes usable again.
     */
    ProgressDialog progressDialog;

    /**
     * Save does not resume on its own after this: the save branch of onClick runs again only on
     * another tap, and proceeds once hasStoragePermission then returns true.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }


    /**
     * Posts the note as a multipart form with action "updatenote". It must run after saveBitmap,
     * because the drawing is read from imageFile, which saveBitmap sets. When no network is
     * connected it returns without any request or message.
     */
    private void  saveNote(){
        if (isNetworkAvailable()) {
            progressDialog.show();
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            // AsyncHttpClient takes this timeout in milliseconds, so 800000 allows 800 seconds
            // before onFailure runs.
            client.setTimeout(800000);
            RequestParams params = new RequestParams();
            params.put("action", "updatenote");
            params.put("fkuserid", UserSession.userId);
            params.put("topic", topicEdit.getText().toString());
            params.put("label", selectedLabel.getText().toString());
            // Sends the RatingBar value as a float, for example 3.5 for three and a half stars.
            params.put("rating",ratingBar.getRating());
            // Present only for a note that already has a server key, so the same action serves
            // both new and existing notes.
            if (noteId!=null)
                params.put("pknoteid", noteId);
             // Attaching the file opens it. If the PNG cannot be found, the dialog is closed, a
             // toast is shown and no request is sent.
             try {params.put("noteimage",imageFile);
            } catch (FileNotFoundException e) { e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(this, ConnectionAlerts.drawingNotSavedMessage, Toast.LENGTH_SHORT).show();
                return; }
            params.put("notetext",notesTextEdit.getText().toString());

            // The reply must be JSON with a string field "success". "true" leaves for NotesMain,
            // while "false" only closes the dialog and keeps the user's edits on screen.
            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    if (s != null) {
                        Log.d("res", s);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(s);
                            // getString throws JSONException when the key is missing, which lands
                            // in the catch below and closes the dialog.
                            String res = jsonObject.getString("success");
                            Log.d("res",String.valueOf(res));
                            if (res.equals("true")){
                                progressDialog.dismiss();
                                Intent i1=new Intent(NotesEditActivity.this,NotesMain.class);
                                startActivity(i1);
                                // Passing 0,0 turns off the enter and exit animation for this
                                // switch.
                                overridePendingTransition(0,0);
                                // Finishing removes this screen from the back stack, so back from
                                // NotesMain does not return to the saved editor.
                                finish();
                            }
                            else if (res.equals("false")){
                                progressDialog.dismiss();

                            }
                        } catch (JSONException e) { e.printStackTrace();
                            progressDialog.dismiss();}
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) { progressDialog.dismiss(); }
            });
        }
    }

    /**
     * Sends action "deletenote" for noteId with the same response handling as saveNote. It is
     * reached from the second tap on the delete button. Unlike saveNote, it does not suppress the
     * transition animation.
     */
    private void deleteNote(){
        if (isNetworkAvailable()) {
            progressDialog.show();
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            client.setTimeout(800000);
            RequestParams params = new RequestParams();
            params.put("action", "deletenote");
            if (noteId!=null)
                params.put("pknoteid", noteId);
            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    if (s != null) {
                        Log.d("res", s);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(s);
                            String res = jsonObject.getString("success");
                            Log.d("res",String.valueOf(res));
                            if (res.equals("true")){
                                progressDialog.dismiss();
                                Intent i1=new Intent(NotesEditActivity.this,NotesMain.class);
                                startActivity(i1);
                                finish();
                            }
                            else if (res.equals("false")){
                                progressDialog.dismiss();

                            }
                        } catch (JSONException e) { e.printStackTrace();
                            progressDialog.dismiss();}
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) { progressDialog.dismiss(); }
            });
        }
    }
    /**
     * True only when an active network exists and reports itself connected. Both callers skip
     * their request silently when it is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Set by saveBitmap and read by saveNote. This links the two calls in a fixed order within the
     * save tap.
     */
    File imageFile;
    /**
     * Writes the bitmap as a PNG into a "Pathfinder" folder under external storage, creating the
     * folder when needed. Write errors are only printed, and imageFile is assigned even if writing
     * fails. PNG is lossless, so the quality argument 90 has no effect on the output.
     */
    void saveBitmap(Bitmap bitmap) {
        String root = Environment.getExternalStorageDirectory() + File.separator +"Pathfinder";
        File myDir = new File(root);
        Random generator = new Random();
        myDir.mkdirs();
        int n = 10000;
        // nextInt(10000) returns 0 to 9999. For example, 42 gives the name "Image-42.png", so two
        // saves can land on the same name.
        n = generator.nextInt(n);
        String fname = "Image-"+ n +".png";
        imageFile = new File(myDir, fname);
        // Clears an older file that drew the same random name before the new drawing is written
        // over it.
        if (imageFile.exists()) imageFile.delete();
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) { e.printStackTrace(); }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notes_edit);
        getSupportActionBar().hide();

        progressDialog = new ProgressDialog(this);
        colorDialog = new android.support.design.widget.BottomSheetDialog(this);
        canvas = (CanvasView) findViewById(R.id.canvas1);
        // Applies the static stroke defaults before any drawing starts.
        canvas.setPaintStrokeWidth(strokeWidth);
        canvas.setPaintStrokeColor(strokeColor);
        fragmentFrame= (FrameLayout) findViewById(R.id.frm);
        notesTextEdit=(EditText) findViewById(R.id.et_notes_text);
        topicEdit=(EditText) findViewById(R.id.et_topic);
        ratingBar=(RatingBar) findViewById(R.id.ratingBaredit);
        deleteMessage= (TextView) findViewById(R.id.tv_delmsg);
        closeDialogButton=(ImageView) findViewById(R.id.iv_close_dialog);
        closeDialogButton.setOnClickListener(this);
        editPanel= (RelativeLayout) findViewById(R.id.rl_view_edit);
        backgroundImage=(ImageView) findViewById(R.id.iv_notesback);
        blurImage=(ImageView) findViewById(R.id.iv_notesblur);
        viewOpenButton=(Button) findViewById(R.id.bt_view_open);
        enterTextButton= (ImageView) findViewById(R.id.tv_entertxt);
        labelMenuLayout= (RelativeLayout) findViewById(R.id.rl_spcl_lbl_menu);
        labelMenuButton= (LinearLayout) findViewById(R.id.ll_spl_mkenu);
        labelMenuButton.setOnClickListener(this);
        viewOpenButton.setOnClickListener(this);
        // One typeface loaded from the app's assets is shared by all seventeen menu labels and by
        // selectedLabel.
        labelTypeface= Typeface.createFromAsset(getAssets(), "font/cafenero.ttf");
        footerImage = (ImageView) findViewById(R.id.iv_ntedit_footer);
        footerImage.setOnClickListener(this);
        enterTextButton.setOnClickListener(this);
        dialogueOpenButton=(ImageView) findViewById(R.id.tv_dialogueopen);
        selectedLabel= (TextView) findViewById(R.id.tv_set_splval);
        label1 = (TextView) findViewById(R.id.tv_spl_lbl1);
        label2 = (TextView) findViewById(R.id.tv_spl_lbl2);
        label3 = (TextView) findViewById(R.id.tv_spl_lbl3);
        label4 = (TextView) findViewById(R.id.tv_spl_lbl4);
        label5 = (TextView) findViewById(R.id.tv_spl_lbl5);
        label6 = (TextView) findViewById(R.id.tv_spl_lbl6);
        label7 = (TextView) findViewById(R.id.tv_spl_lbl7);
        label8 = (TextView) findViewById(R.id.tv_spl_lbl8);
        label9 = (TextView) findViewById(R.id.tv_spl_lbl9);
        label10 = (TextView) findViewById(R.id.tv_spl_lbl10);
        label11 = (TextView) findViewById(R.id.tv_spl_lbl11);
        label12 = (TextView) findViewById(R.id.tv_spl_lbl12);
        label13 = (TextView) findViewById(R.id.tv_spl_lbl13);
        label14 = (TextView) findViewById(R.id.tv_spl_lbl14);
        label15 = (TextView) findViewById(R.id.tv_spl_lbl15);
        label16=(TextView) findViewById(R.id.tv_spl_lbl16);
        label17=(TextView) findViewById(R.id.tv_spl_lbl17);
        saveButton=(ImageView) findViewById(R.id.iv_note_save);
        editButton=(ImageView) findViewById(R.id.iv_note_edit);
        deleteButton=(ImageView) findViewById(R.id.iv_note_delete);
        saveButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        label1.setTypeface(labelTypeface);
        label2.setTypeface(labelTypeface);
        label3.setTypeface(labelTypeface);
        label4.setTypeface(labelTypeface);
        label5.setTypeface(labelTypeface);
        label6.setTypeface(labelTypeface);
        label7.setTypeface(labelTypeface);
        label8.setTypeface(labelTypeface);
        label9.setTypeface(labelTypeface);
        label10.setTypeface(labelTypeface);
        label11.setTypeface(labelTypeface);
        label12.setTypeface(labelTypeface);
        label13.setTypeface(labelTypeface);
        label14.setTypeface(labelTypeface);
        label15.setTypeface(labelTypeface);
        label16.setTypeface(labelTypeface);
        label17.setTypeface(labelTypeface);
        selectedLabel.setTypeface(labelTypeface);
        label1.setOnClickListener(this);
        label2.setOnClickListener(this);
        label3.setOnClickListener(this);
        label4.setOnClickListener(this);
        label5.setOnClickListener(this);
        label6.setOnClickListener(this);
        label7.setOnClickListener(this);
        label8.setOnClickListener(this);
        label9.setOnClickListener(this);
        label10.setOnClickListener(this);
        label11.setOnClickListener(this);
        label12.setOnClickListener(this);
        label13.setOnClickListener(this);
        label14.setOnClickListener(this);
        label15.setOnClickListener(this);
        label16.setOnClickListener(this);
        label17.setOnClickListener(this);
        dialogueOpenButton.setOnClickListener(this);
        loadBackgrounds();

        // The launching Intent must carry topic, label, noteimage, notetext and rating. Both
        // getExtras().getString and getStringExtra read the same extras bundle.
        String topic=getIntent().getExtras().getString("topic");
        String label=getIntent().getExtras().getString("label");
        String imguri=getIntent().getStringExtra("noteimage");
        String text=getIntent().getExtras().getString("notetext");
        // The rating arrives as text and must parse as a number, for example "4" becomes 4.0
        // stars.
        Float rating=Float.parseFloat(getIntent().getStringExtra("rating"));
        ratingBar.setRating(rating);
         // Read under the key "pknoeid", while saveNote and deleteNote send the value to the
         // server as "pknoteid".
         noteId=getIntent().getStringExtra("pknoeid");

        // An empty extra leaves the view with the text it has from the layout.
        if (!topic.isEmpty()){
            topicEdit.setText(topic);
        }
         if (!label.isEmpty()){
             selectedLabel.setText(label);
        }
         if (!text.isEmpty()){
            notesTextEdit.setText(text);
        }
         // Glide fetches the URL in the background and decodes it as a Bitmap. onResourceReady
         // then draws it onto the canvas, which can happen after onCreate has returned and after
         // the user has started drawing.
         if (!imguri.isEmpty()){
             Log.d("imguri",imguri);
             Glide.with(this)
                    .load(imguri)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                            canvas.drawBitmap(bitmap);
                        }
                    });
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i2 = new Intent(this,NotesMain.class);
        startActivity(i2);
        finish();
    }

    /**
     * Decodes two PNGs from the app's assets into the background and blur image views. Both opens
     * share one try block, so a failure on the first skips the second.
     */
    public void loadBackgrounds() {
        AssetManager assetManager = getAssets();
        InputStream inputStream = null,inputStream1=null;

        try {
            inputStream = assetManager.open("notesmodule/notesbackground.png");
            inputStream1 = assetManager.open("faithback/faithpan.png");
        } catch (IOException e) { e.printStackTrace(); }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        Bitmap bitmap1 = BitmapFactory.decodeStream(inputStream1);
        try {
            inputStream.close();
            inputStream1.close();
        } catch (Exception e) { e.printStackTrace(); }
        backgroundImage.setImageBitmap(bitmap);
        blurImage.setImageBitmap(bitmap1);
    }


    /**
     * Below API 23 (Marshmallow) the storage permission is granted at install, so this returns
     * true. From 23 up it asks ContextCompat about the runtime grant.
     */
    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Each of the seventeen label cases hides the menu and copies that label's text into
            // selectedLabel, which saveNote sends as "label".
            case R.id.tv_spl_lbl1:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label1.getText().toString());
                break;
            case R.id.tv_spl_lbl2:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label2.getText().toString());
                break;
            case R.id.tv_spl_lbl3:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label3.getText().toString());
                break;
            case R.id.tv_spl_lbl4:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label4.getText().toString());
                break;
            case R.id.tv_spl_lbl5:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label5.getText().toString());
                break;
            case R.id.tv_spl_lbl6:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label6.getText().toString());
                break;
            case R.id.tv_spl_lbl7:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label7.getText().toString());
                break;
            case R.id.tv_spl_lbl8:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label8.getText().toString());
                break;
            case R.id.tv_spl_lbl9:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label9.getText().toString());
                break;
            case R.id.tv_spl_lbl10:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label10.getText().toString());
                break;
            case R.id.tv_spl_lbl11:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label11.getText().toString());
                break;
            case R.id.tv_spl_lbl12:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label12.getText().toString());
                break;
            case R.id.tv_spl_lbl13:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label13.getText().toString());
                break;
            case R.id.tv_spl_lbl14:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label14.getText().toString());
                break;
            case R.id.tv_spl_lbl15:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label15.getText().toString());
                break;
            case R.id.tv_spl_lbl16:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label16.getText().toString());
                break;
            case R.id.tv_spl_lbl17:
                labelMenuLayout.setVisibility(View.GONE);
                selectedLabel.setText(label17.getText().toString());
                break;

            // Shows the label menu; picking a label hides it again.
            case R.id.ll_spl_mkenu:
                labelMenuLayout.setVisibility(View.VISIBLE);
                break;
            // Toggles the edit panel. Closing it also restores the normal state (save and edit
            // visible, delete message and close button hidden), which backs out of a pending
            // delete confirmation.
            case R.id.bt_view_open:
                if (editPanel.getVisibility() == View.VISIBLE) {
                    editPanel.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.VISIBLE);
                    deleteMessage.setVisibility(View.GONE);
                    closeDialogButton.setVisibility(View.GONE);

                    } else {
                    editPanel.setVisibility(View.VISIBLE);
                }
                break;
            // Opens the color picker fragment in the frm container for drawing. The footer and
            // both text fields are disabled so touches go to the drawing, the stroke width is set
            // from R.dimen.seven in pixels, and opacity 255 shows the canvas fully.
            case R.id.tv_dialogueopen:
                ColorPickerFragment newFragment = new ColorPickerFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frm, newFragment);
                    transaction.commit();
                    footerImage.setClickable(false);
                    fragmentFrame.setVisibility(View.VISIBLE);
                    notesTextEdit.setEnabled(false);
                    topicEdit.setEnabled(false);
                    canvas.setPaintStrokeWidth(getResources().getDimension(R.dimen.seven));
                    canvas.setOpacity(255);
                break;
            // Checks three things in order: storage permission, then a non-empty title, then a
            // non-empty label. Only then is the canvas written to a file and uploaded, and
            // saveBitmap must come first because saveNote reads imageFile.
            case R.id.iv_note_save:
                if (hasStoragePermission()) {
                    if (!topicEdit.getText().toString().isEmpty()) {
                        if (!selectedLabel.getText().toString().isEmpty()) {
                            editPanel.setVisibility(View.GONE);
                            saveBitmap(canvas.getBitmap());
                            saveNote();

                        } else {
                            editPanel.setVisibility(View.GONE);
                            Toast.makeText(this, "Please Select label", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                        Toast.makeText(this,"Please Enter title",Toast.LENGTH_SHORT).show();

                }
                else
                    requestStoragePermission();
                break;
            // Only hides the edit panel, returning the user to editing the note.
            case R.id.iv_note_edit:
                editPanel.setVisibility(View.GONE);
                break;
            case R.id.iv_note_delete:
                // second tap while the confirmation message is shown deletes the note
                if (deleteMessage.getVisibility()==View.VISIBLE){
                    deleteNote();
                }
                // Runs on the first and second tap alike. On the first tap it switches the panel
                // into the confirm state: message and close button shown, save and edit hidden.
                deleteMessage.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.INVISIBLE);
                closeDialogButton.setVisibility(View.VISIBLE);
                break;
            // Cancels a delete confirmation or closes the panel, restoring save and edit and
            // re-enabling the text field.
            case R.id.iv_close_dialog:
                editPanel.setVisibility(View.GONE);
                deleteMessage.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                closeDialogButton.setVisibility(View.INVISIBLE);
                notesTextEdit.setEnabled(true);
                break;
            // Leaves for Bible_main2 without saving, and finishes so back does not return here.
            case R.id.iv_ntedit_footer:
                Intent i1=new Intent(NotesEditActivity.this,Bible_main2.class);
                startActivity(i1);
                overridePendingTransition(0,0);
                finish();
                break;
            // Switches from drawing to text entry. It hides the picker frame, re-enables the
            // footer and both fields, and asks the keyboard to show for the note text. Canvas
            // opacity 0 hides the drawing behind the text.
            case R.id.tv_entertxt:
            fragmentFrame.setVisibility(View.GONE);
                footerImage.setClickable(true);
                topicEdit.setEnabled(true);
                notesTextEdit.setEnabled(true);
                notesTextEdit.setBackgroundColor(Color.TRANSPARENT);
            InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(notesTextEdit, InputMethodManager.SHOW_IMPLICIT);
                canvas.setOpacity(0);
                break;
            // Undo, redo and clear are handled by the canvas itself; this activity keeps no stroke
            // history.
            case R.id.btnundo:
                canvas.undo();
                break;
            case R.id.btnredu:
                canvas.redo();
                break;
            case R.id.btnclear:
                canvas.clear();
                break;

            // Each color case sets the canvas stroke color and dismisses colorDialog, which
            // onCreate created.
            case R.id.ib_black:
                canvas.setPaintStrokeColor(Color.BLACK);
                colorDialog.dismiss();
                break;

            case R.id.ib_blue:
                canvas.setPaintStrokeColor(Color.BLUE);
                colorDialog.dismiss();
                break;

            case R.id.ib_red:
                canvas.setPaintStrokeColor(Color.RED);
                colorDialog.dismiss();
                break;

            case R.id.ib_orange:
                canvas.setPaintStrokeColor(Color.parseColor("#ffa500"));
                colorDialog.dismiss();
                break;

            // Picks CanvasView.PaintMode.ERASER instead of a color. The color cases only change
            // the stroke color and do not set a mode.
            case R.id.ib_transparent:
                canvas.setMode(CanvasView.PaintMode.ERASER);
                colorDialog.dismiss();
                break;

            case R.id.ib_white:
                canvas.setPaintStrokeColor(Color.WHITE);
                colorDialog.dismiss();
                break;

            case R.id.ib_cofee:
                canvas.setPaintStrokeColor(Color.parseColor("#6f4e37"));
                colorDialog.dismiss();
                break;

            case R.id.ib_drkgreen:
                canvas.setPaintStrokeColor(Color.parseColor("#006400"));
                colorDialog.dismiss();
                break;

            case R.id.ib_yellow:
                canvas.setPaintStrokeColor(Color.YELLOW);
                colorDialog.dismiss();
                break;

            case R.id.ib_green:
                canvas.setPaintStrokeColor(Color.GREEN);
                colorDialog.dismiss();
                break;
        }
    }
}
