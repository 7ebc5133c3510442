/*
 * Lets a user compose a note with a topic, free text, a rating, a chosen label and a freehand
 * drawing, then uploads it to the server. onCreate binds the views, registers this activity as the
 * single click listener and loads two background images from assets. onClick then switches the
 * screen between drawing and typing, picks labels and pen colours, and drives the delete and save
 * buttons. Saving runs in a fixed order: the storage permission, topic and label are checked, the
 * canvas bitmap is written to a PNG on external storage, and uploadNote posts that file with the
 * text fields. The imageFile field carries state from the save step to the upload step, and a
 * successful upload opens NotesMain and finishes this activity.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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

public class Notes_AddActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The seventeen label views are preset choices; the text shown in the tapped one, not its id,
     * becomes the note's label.
     */
    TextView splLabel12, splLabel13, splLabel14, splLabel15, splLabel16, splLabel17;
    RelativeLayout editDialogLayout, specialLabelMenu;
    ImageView closeDialogButton, deleteButton, saveButton, editButton, backgroundImage, blurImage, enterTextButton, footerEditButton, penSettingsButton;
    TextView deleteMessage, splLabel1, splLabel2, splLabel3, splLabel4, splLabel5, splLabel6, splLabel7, splLabel8, splLabel9, splLabel10, splLabel11, labelText;
    LinearLayout specialLabelButton;
    EditText notesText, topicText;
    Button viewOpenButton;
    FrameLayout fragmentContainer;
    RatingBar ratingBar;
    CanvasView canvas;
    Typeface typeface;
    ProgressDialog progressDialog;
    android.support.design.widget.BottomSheetDialog colorPickerDialog;
    /**
     * Written by saveBitmapToFile and read by uploadNote, so a save must set it before an upload.
     * It is assigned before the bytes are written, so it names the path even when writing throws.
     */
    File imageFile;
    String imageDirectoryPath, imageFileName;

    /**
     * Static defaults that onCreate applies to the canvas. Because they belong to the class, any
     * value assigned to them before the activity is created is what a new canvas starts with. Pen
     * settings mode later replaces the width with a dimension resource.
     */
    public static int penStrokeColor = Color.WHITE, penStrokeWidth = 20;


    /**
     * Posts the note as a multipart form to checkauth.php under the server URL. The fields are the
     * action, user id, topic, label, rating, drawing file and note text. The progress dialog is
     * shown first, and every way out (offline, missing file, success, failure) dismisses it. When
     * offline the method returns without any message.
     */
    private void uploadNote() {

        progressDialog.show();
        if (isNetworkConnected()) {

            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            // The timeout is in milliseconds, so 800000 is 800 seconds.
            client.setTimeout(800000);
            RequestParams params = new RequestParams();
            params.put("action", "insertnote");
            params.put("fkuserid", UserSession.userId);
            params.put("topic", topicText.getText().toString());
            params.put("label", labelText.getText().toString());
            params.put("rating", ratingBar.getRating());
            // Putting a File attaches it as an upload part. This throws FileNotFoundException if
            // the file isn't there, and then the upload is abandoned with a toast before any
            // request is sent.
            try {
                params.put("noteimage", imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(this, ConnectionAlerts.drawingNotSavedMessage, Toast.LENGTH_SHORT).show();
                return;

            }
            params.put("notetext", notesText.getText().toString());
            client.post(UserSession.serverUrl() + "/Pathfinder/checkauth.php", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    progressDialog.dismiss();
                    if (responseBody != null) {
                        Log.d("res", responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            String value = jsonObject.getString("success");
                            Log.d("res", String.valueOf(value));
                            if (value.equals("true")) {
                                editDialogLayout.setVisibility(View.GONE);
                                progressDialog.dismiss();
                                startActivity(new Intent(Notes_AddActivity.this, NotesMain.class));
                                finish();
                            } else if (value.equals("false")) {
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    progressDialog.dismiss();
                }
            });

        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected. A null active
     * network, as when there is no connection at all, gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Asks for write access with request code 1. The save handler returns right after calling
     * this, so a granted permission only takes effect on the next tap of save.
     */
    private void requestStoragePermission() {
        android.support.v4.app.ActivityCompat.requestPermissions(
                this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1
        );
    }


    /**
     * Writes the bitmap as a PNG into a Pathfinder folder at the external storage root and records
     * the folder, name and File in fields. The name is "Image-" plus a random number from 0 to
     * 9999, e.g. Image-4821.png. An existing file with that name is deleted first, so the new
     * drawing replaces it. mkdirs does nothing when the folder already exists.
     */
    void saveBitmapToFile(Bitmap bitmap) {
        imageDirectoryPath = Environment.getExternalStorageDirectory() + File.separator + "Pathfinder";
        File rootFolderDirectory = new File(imageDirectoryPath);
        rootFolderDirectory.mkdirs();
        imageFileName = "Image-" + (new Random().nextInt(10000)) + ".png";
        imageFile = new File(rootFolderDirectory, imageFileName);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes two fixed asset images into the background and blur image views. Each stream is
     * opened, decoded and then closed before its bitmap is shown.
     */
    public void loadBackgroundImages() {

        AssetManager assetManager = getAssets();
        InputStream istr = null, istr2 = null;
        Bitmap bitmap = null, bitmap2 = null;

        // Both opens share one try, so if the first throws, the second is never attempted and both
        // streams stay null.
        try {

            istr = assetManager.open("notesmodule/notesbackground.png");
            istr2 = assetManager.open("faithback/faithpan.png");

        } catch (IOException e) {
            e.printStackTrace();
        }

        bitmap = BitmapFactory.decodeStream(istr);
        bitmap2 = BitmapFactory.decodeStream(istr2);
        // A null stream makes close throw; the broad catch absorbs that along with any I/O error.
        try {
            istr.close();
            istr2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        backgroundImage.setImageBitmap(bitmap);
        blurImage.setImageBitmap(bitmap2);
    }


    /**
     * Runtime permission checks exist from API 23. Below that, permissions listed in the manifest
     * are granted at install, so the method returns true without checking.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * super.onBackPressed finishes the activity by default. NotesMain is then started explicitly
     * so back opens it, and calling finish again does no harm.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, NotesMain.class));
        finish();
    }

    /**
     * One handler for every clickable view, dispatched by view id. onCreate does not wire the
     * undo, redo, clear and colour swatch ids, so they reach this method only when this activity
     * is set as their listener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnredu:
                canvas.redo();
                break;
            case R.id.btnundo:
                canvas.undo();
                break;
            case R.id.btnclear:
                canvas.clear();
                break;
            // Each swatch sets the canvas stroke colour and closes the bottom-sheet dialog. The
            // hex cases go through Color.parseColor, which throws IllegalArgumentException on a
            // malformed string.
            case R.id.ib_black:
                canvas.setPaintStrokeColor(Color.BLACK);
                colorPickerDialog.dismiss();
                break;
            case R.id.ib_blue:
                canvas.setPaintStrokeColor(Color.BLUE);
                colorPickerDialog.dismiss();
                break;
            case R.id.ib_cofee:
                canvas.setPaintStrokeColor(Color.parseColor("#6f4e37"));
                colorPickerDialog.dismiss();
                break;
            case R.id.ib_orange:
                canvas.setPaintStrokeColor(Color.parseColor("#ffa500"));
                colorPickerDialog.dismiss();
                break;
            case R.id.ib_red:
                canvas.setPaintStrokeColor(Color.RED);
                colorPickerDialog.dismiss();
                break;
            case R.id.ib_white:
                canvas.setPaintStrokeColor(Color.WHITE);
                colorPickerDialog.dismiss();
                break;
            // This swatch switches the canvas to eraser mode instead of setting a colour.
            case R.id.ib_transparent:
                canvas.setMode(CanvasView.PaintMode.ERASER);
                colorPickerDialog.dismiss();
                break;
            case R.id.ib_yellow:
                canvas.setPaintStrokeColor(Color.YELLOW);
                colorPickerDialog.dismiss();
                break;
            case R.id.ib_green:
                canvas.setPaintStrokeColor(Color.GREEN);
                colorPickerDialog.dismiss();
                break;
            case R.id.ib_drkgreen:
                canvas.setPaintStrokeColor(Color.parseColor("#006400"));
                colorPickerDialog.dismiss();
                break;
            // Enters drawing mode. The colour-picker fragment replaces whatever is in the frm
            // container, the footer button and both text fields are disabled, and the canvas is
            // made fully opaque. The stroke width comes from a dimension resource, which
            // getDimension returns in pixels for the current screen density.
            case R.id.tv_dialogueopen:
                ColorPickerFragment colorPickerFragment = new ColorPickerFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frm, colorPickerFragment);
                transaction.commit();
                footerEditButton.setClickable(false);
                fragmentContainer.setVisibility(View.VISIBLE);
                topicText.setEnabled(false);
                notesText.setEnabled(false);
                canvas.setPaintStrokeWidth(getResources().getDimension(R.dimen.seven));
                canvas.setOpacity(255);
                break;
            // Reverses the steps above: the container is hidden, the footer button and text fields
            // are re-enabled, the soft keyboard is requested for the note text, and the canvas
            // opacity is set to 0. SHOW_IMPLICIT is only a request, and the system may not show
            // the keyboard.
            case R.id.tv_entertxt:
                fragmentContainer.setVisibility(View.GONE);
                footerEditButton.setClickable(true);
                topicText.setEnabled(true);
                notesText.setEnabled(true);
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(notesText, InputMethodManager.SHOW_IMPLICIT);
                canvas.setOpacity(0);
                break;
            // Opens Bible_main2 and finishes this activity, so nothing typed or drawn on this
            // screen is kept.
            case R.id.iv_ntedit_footer:
                startActivity(new Intent(this, Bible_main2.class));
                finish();
                break;
            // Each of the seventeen label cases closes the label menu and copies that label's text
            // into labelText. uploadNote sends labelText as the label field.
            case R.id.tv_spl_lbl1:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel1.getText().toString());
                break;
            case R.id.tv_spl_lbl2:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel2.getText().toString());

                break;
            case R.id.tv_spl_lbl3:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel3.getText().toString());

                break;
            case R.id.tv_spl_lbl4:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel4.getText().toString());
                break;
            case R.id.tv_spl_lbl5:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel5.getText().toString());
                break;
            case R.id.tv_spl_lbl6:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel6.getText().toString());
                break;
            case R.id.tv_spl_lbl7:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel7.getText().toString());
                break;
            case R.id.tv_spl_lbl8:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel8.getText().toString());
                break;
            case R.id.tv_spl_lbl9:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel9.getText().toString());
                break;
            case R.id.tv_spl_lbl10:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel10.getText().toString());
                break;
            case R.id.tv_spl_lbl11:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel11.getText().toString());
                break;
            case R.id.tv_spl_lbl12:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel12.getText().toString());
                break;
            case R.id.tv_spl_lbl13:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel13.getText().toString());
                break;
            case R.id.tv_spl_lbl14:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel14.getText().toString());
                break;
            case R.id.tv_spl_lbl15:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel15.getText().toString());
                break;
            case R.id.tv_spl_lbl16:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel16.getText().toString());
                break;
            case R.id.tv_spl_lbl17:
                specialLabelMenu.setVisibility(View.GONE);
                labelText.setText(splLabel17.getText().toString());
                break;
            // Opens the label menu, which stays open until a label is chosen.
            case R.id.ll_spl_mkenu:
                specialLabelMenu.setVisibility(View.VISIBLE);
                break;
            // Delete takes two taps. The first tap shows the confirmation message and swaps save
            // and edit for the close button. A second tap while the message is visible clears the
            // drawing, resets the rating to 1, empties topic and text, and hides the edit panel.
            // The label is kept. The lines after the if run on both taps, so the message stays up
            // until close is pressed.
            case R.id.iv_note_delete:
                if (deleteMessage.getVisibility() == View.VISIBLE) {
                    canvas.clear();

                    ratingBar.setRating(1f);
                    notesText.setText("");
                    topicText.setText("");
                    editDialogLayout.setVisibility(View.GONE);
                    editDialogLayout.setVisibility(View.GONE);
                }
                deleteMessage.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.INVISIBLE);
                closeDialogButton.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_note_edit:
                editDialogLayout.setVisibility(View.GONE);
                break;
            // The checks run in order: storage permission, then a non-empty topic, then a
            // non-empty label. Without permission the request is made and nothing is saved on this
            // tap. The bitmap must be written before uploadNote runs, because the upload reads
            // imageFile. onCreate presets the label from the first label view, so the label check
            // fails only if that text is empty.
            case R.id.iv_note_save:

                if (hasStoragePermission()) {
                    if (!topicText.getText().toString().isEmpty()) {
                        if (!labelText.getText().toString().isEmpty()) {
                            saveBitmapToFile(canvas.getBitmap());
                            uploadNote();

                        } else {
                            editDialogLayout.setVisibility(View.GONE);
                            Toast.makeText(this, "Please Select label", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        editDialogLayout.setVisibility(View.GONE);
                        Toast.makeText(this, "Please Enter title", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    requestStoragePermission();
                }
                break;
            // Cancels a pending delete and restores the normal panel: the message is hidden, save
            // and edit are shown, close is hidden, and the note text is re-enabled.
            case R.id.iv_close_dialog:
                editDialogLayout.setVisibility(View.GONE);
                deleteMessage.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                closeDialogButton.setVisibility(View.INVISIBLE);
                notesText.setEnabled(true);
                break;
            // Toggles the edit panel. Closing it also resets the delete state, as the close button
            // does, but hides close with GONE rather than INVISIBLE. Here return and break end the
            // handler the same way.
            case R.id.bt_view_open:
                if (editDialogLayout.getVisibility() == View.VISIBLE) {
                    editDialogLayout.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.VISIBLE);
                    deleteMessage.setVisibility(View.GONE);
                    closeDialogButton.setVisibility(View.GONE);
                    return;
                } else {
                    editDialogLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notes_add);
        getSupportActionBar().hide();

        // The progress dialog is created before any click can reach uploadNote, which shows it
        // without a null check.
        progressDialog = new ProgressDialog(this);
        colorPickerDialog = new android.support.design.widget.BottomSheetDialog(this);

        canvas = (CanvasView) findViewById(R.id.canvas1);
        // Applies the static pen defaults, so the first strokes use whatever values those fields
        // hold.
        canvas.setPaintStrokeWidth(penStrokeWidth);
        canvas.setPaintStrokeColor(penStrokeColor);
        fragmentContainer = (FrameLayout) findViewById(R.id.frm);
        notesText = (EditText) findViewById(R.id.et_notes_text);
        topicText = (EditText) findViewById(R.id.et_topic);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar2);
        deleteMessage = (TextView) findViewById(R.id.tv_delmsg);
        closeDialogButton = (ImageView) findViewById(R.id.iv_close_dialog);
        closeDialogButton.setOnClickListener(this);
        editDialogLayout = (RelativeLayout) findViewById(R.id.rl_view_edit);
        backgroundImage = (ImageView) findViewById(R.id.iv_notesback);
        blurImage = (ImageView) findViewById(R.id.iv_notesblur);
        viewOpenButton = (Button) findViewById(R.id.bt_view_open);
        enterTextButton = (ImageView) findViewById(R.id.tv_entertxt);
        specialLabelMenu = (RelativeLayout) findViewById(R.id.rl_spcl_lbl_menu);
        specialLabelButton = (LinearLayout) findViewById(R.id.ll_spl_mkenu);
        specialLabelButton.setOnClickListener(this);
        viewOpenButton.setOnClickListener(this);
        // One typeface loaded from assets is shared by all label views and labelText.
        // createFromAsset throws if the font file is missing.
        typeface = Typeface.createFromAsset(getAssets(), "font/cafenero.ttf");
        footerEditButton = (ImageView) findViewById(R.id.iv_ntedit_footer);
        footerEditButton.setOnClickListener(this);
        enterTextButton.setOnClickListener(this);
        penSettingsButton = (ImageView) findViewById(R.id.tv_dialogueopen);
        labelText = (TextView) findViewById(R.id.tv_set_splval);
        splLabel1 = (TextView) findViewById(R.id.tv_spl_lbl1);
        splLabel2 = (TextView) findViewById(R.id.tv_spl_lbl2);
        splLabel3 = (TextView) findViewById(R.id.tv_spl_lbl3);
        splLabel4 = (TextView) findViewById(R.id.tv_spl_lbl4);
        splLabel5 = (TextView) findViewById(R.id.tv_spl_lbl5);
        splLabel6 = (TextView) findViewById(R.id.tv_spl_lbl6);
        splLabel7 = (TextView) findViewById(R.id.tv_spl_lbl7);
        splLabel8 = (TextView) findViewById(R.id.tv_spl_lbl8);
        splLabel9 = (TextView) findViewById(R.id.tv_spl_lbl9);
        splLabel10 = (TextView) findViewById(R.id.tv_spl_lbl10);
        splLabel11 = (TextView) findViewById(R.id.tv_spl_lbl11);
        splLabel12 = (TextView) findViewById(R.id.tv_spl_lbl12);
        splLabel13 = (TextView) findViewById(R.id.tv_spl_lbl13);
        splLabel14 = (TextView) findViewById(R.id.tv_spl_lbl14);
        splLabel15 = (TextView) findViewById(R.id.tv_spl_lbl15);
        splLabel16 = (TextView) findViewById(R.id.tv_spl_lbl16);
        splLabel17 = (TextView) findViewById(R.id.tv_spl_lbl17);
        saveButton = (ImageView) findViewById(R.id.iv_note_save);
        editButton = (ImageView) findViewById(R.id.iv_note_edit);
        deleteButton = (ImageView) findViewById(R.id.iv_note_delete);
        saveButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        splLabel1.setTypeface(typeface);
        splLabel2.setTypeface(typeface);
        splLabel3.setTypeface(typeface);
        splLabel4.setTypeface(typeface);
        splLabel5.setTypeface(typeface);
        splLabel6.setTypeface(typeface);
        splLabel7.setTypeface(typeface);
        splLabel8.setTypeface(typeface);
        splLabel9.setTypeface(typeface);
        splLabel10.setTypeface(typeface);
        splLabel11.setTypeface(typeface);
        splLabel12.setTypeface(typeface);
        splLabel13.setTypeface(typeface);
        splLabel14.setTypeface(typeface);
        splLabel15.setTypeface(typeface);
        splLabel16.setTypeface(typeface);
        splLabel17.setTypeface(typeface);
        labelText.setTypeface(typeface);
        splLabel1.setOnClickListener(this);
        splLabel2.setOnClickListener(this);
        splLabel3.setOnClickListener(this);
        splLabel4.setOnClickListener(this);
        splLabel5.setOnClickListener(this);
        splLabel6.setOnClickListener(this);
        splLabel7.setOnClickListener(this);
        splLabel8.setOnClickListener(this);
        splLabel9.setOnClickListener(this);
        splLabel10.setOnClickListener(this);
        splLabel11.setOnClickListener(this);
        splLabel12.setOnClickListener(this);
        splLabel13.setOnClickListener(this);
        splLabel14.setOnClickListener(this);
        splLabel15.setOnClickListener(this);
        splLabel16.setOnClickListener(this);
        splLabel17.setOnClickListener(this);
        penSettingsButton.setOnClickListener(this);
        // Sets the starting state: the edit panel is hidden, the topic is empty, and the label is
        // preset to the first label, so a save can pass the label check without a choice being
        // made.
        editDialogLayout.setVisibility(View.GONE);
        topicText.setText("");
        labelText.setText(splLabel1.getText().toString());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        // The image views must already be bound, because loadBackgroundImages writes into
        // backgroundImage and blurImage.
        loadBackgroundImages();

        Log.d("userid", UserSession.userId);
    }

}
