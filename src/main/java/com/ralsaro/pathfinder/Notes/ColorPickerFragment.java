/*
 * Builds a drawing toolbar of ten color swatches, three stroke-size swatches and undo, redo and
 * clear buttons, all handled by one click listener that drives a CanvasView owned by the host
 * activity. onCreateView binds the views, registers the fragment on each one and draws the
 * starting selection rings. onClick passes each choice to the canvas and redraws the rings.
 * Selection shows only as a CircleImageView border: the two reset methods clear a whole group, so
 * after each tap exactly one swatch per group has a width-3 border.
 */
package com.ralsaro.pathfinder.Notes;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralsaro.pathfinder.R;
import com.ralsaro.pathfinder.Utils.CanvasView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ColorPickerFragment extends Fragment implements View.OnClickListener {

    CircleImageView colorRed;
    CircleImageView colorGreen;
    CircleImageView colorBlue;
    CircleImageView colorOrange;
    CircleImageView colorBlack;
    CircleImageView colorPink;
    CanvasView canvas;
    CircleImageView colorCoffee;
    CircleImageView colorDarkGreen;
    CircleImageView colorWhite;
    CircleImageView colorYellow;
    CircleImageView strokeLarge;
    CircleImageView strokeMedium;
    CircleImageView strokeSmall;
    ImageView undoButton;
    ImageView redoButton;
    Button clearButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_colorpiker, container, false);

        colorRed = (CircleImageView) view.findViewById(R.id.ib_red);
        colorGreen = (CircleImageView) view.findViewById(R.id.ib_green);
        colorBlue = (CircleImageView) view.findViewById(R.id.ib_blue);
        colorOrange = (CircleImageView) view.findViewById(R.id.ib_orange);
        colorBlack = (CircleImageView) view.findViewById(R.id.ib_black);
        colorPink = (CircleImageView) view.findViewById(R.id.ib_pink);
        // The canvas is looked up in the activity's view hierarchy, not in this fragment's layout,
        // so the host activity must already hold a view with id canvas1 when this view is created.
        canvas = (CanvasView) getActivity().findViewById(R.id.canvas1);
        colorCoffee = (CircleImageView) view.findViewById(R.id.ib_cofee);
        colorDarkGreen = (CircleImageView) view.findViewById(R.id.ib_drkgreen);
        colorWhite = (CircleImageView) view.findViewById(R.id.ib_white);
        colorYellow = (CircleImageView) view.findViewById(R.id.ib_yellow);

        redoButton = (ImageView) view.findViewById(R.id.btnredu);
        undoButton = (ImageView) view.findViewById(R.id.btnundo);
        clearButton = (Button) view.findViewById(R.id.btnclear);

        strokeLarge = (CircleImageView) view.findViewById(R.id.stok1);
        strokeMedium = (CircleImageView) view.findViewById(R.id.stok2);
        strokeSmall = (CircleImageView) view.findViewById(R.id.stok3);

        // Every swatch and button shares this fragment as listener, and onClick tells them apart
        // by view id. A new control needs both a registration here and a case there.
        strokeLarge.setOnClickListener(this);
        strokeMedium.setOnClickListener(this);
        strokeSmall.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        colorPink.setOnClickListener(this);
        colorRed.setOnClickListener(this);
        colorGreen.setOnClickListener(this);
        colorBlue.setOnClickListener(this);
        colorOrange.setOnClickListener(this);
        colorBlack.setOnClickListener(this);
        colorCoffee.setOnClickListener(this);
        colorDarkGreen.setOnClickListener(this);
        colorWhite.setOnClickListener(this);
        colorYellow.setOnClickListener(this);

        // Both groups are cleared first, so the rings set below are the only visible ones. The
        // toolbar starts with the white swatch and the small stroke marked.
        resetColorBorders();
        resetStrokeBorders();

        // The red color matches what resetColorBorders already gives the white swatch; the width
        // of 3 is what makes the ring appear.
        colorWhite.setBorderColor(Color.RED);
        colorWhite.setBorderWidth(3);

        strokeSmall.setBorderColor(Color.WHITE);
        strokeSmall.setBorderWidth(3);

        return view;
    }

    /**
     * Hides every color ring by setting its width to 0. It also sets the color each ring will show
     * once selected: red for the white and yellow swatches, white for the other eight. Callers
     * must set the chosen swatch's width after this call, because it zeros all ten.
     */
    void resetColorBorders() {
        colorRed.setBorderWidth(0);
        colorGreen.setBorderWidth(0);
        colorWhite.setBorderWidth(0);
        colorYellow.setBorderWidth(0);
        colorBlack.setBorderWidth(0);
        colorCoffee.setBorderWidth(0);
        colorDarkGreen.setBorderWidth(0);
        colorBlue.setBorderWidth(0);
        colorOrange.setBorderWidth(0);
        colorPink.setBorderWidth(0);


        colorRed.setBorderColor(Color.WHITE);
        colorGreen.setBorderColor(Color.WHITE);
        colorWhite.setBorderColor(Color.RED);
        colorYellow.setBorderColor(Color.RED);
        colorBlack.setBorderColor(Color.WHITE);
        colorCoffee.setBorderColor(Color.WHITE);
        colorDarkGreen.setBorderColor(Color.WHITE);
        colorBlue.setBorderColor(Color.WHITE);
        colorOrange.setBorderColor(Color.WHITE);
        colorPink.setBorderColor(Color.WHITE);

    }

    /**
     * Does the same for the three stroke swatches, all with white rings. Width 0 keeps them hidden
     * until onCreateView or onClick gives one a width of 3.
     */
    void resetStrokeBorders() {
        strokeLarge.setBorderColor(Color.WHITE);
        strokeMedium.setBorderColor(Color.WHITE);
        strokeSmall.setBorderColor(Color.WHITE);

        strokeLarge.setBorderWidth(0);
        strokeMedium.setBorderWidth(0);
        strokeSmall.setBorderWidth(0);
    }

    @Override
    public void onClick(View v) {
        // Each color case sets the paint color, clears all color rings and then rings the tapped
        // swatch. That order matters, because clearing after setting the width would erase the new
        // ring. Example: tapping ib_blue gives the canvas Color.BLUE, zeros all ten borders, then
        // sets colorBlue's border to 3 in its white ring color.
        switch (v.getId()) {
            case R.id.ib_pink:
                // Colors that have no Color constant are parsed from hex strings. parseColor
                // throws IllegalArgumentException on a malformed string, so an edited value must
                // keep the #rrggbb form.
                canvas.setPaintStrokeColor(Color.parseColor("#d770e2"));
                resetColorBorders();
                colorPink.setBorderWidth(3);
                break;
            case R.id.ib_red:
                canvas.setPaintStrokeColor(Color.RED);
                resetColorBorders();
                colorRed.setBorderWidth(3);
                break;

            case R.id.ib_green:
                canvas.setPaintStrokeColor(Color.GREEN);
                resetColorBorders();
                colorGreen.setBorderWidth(3);
                break;

            case R.id.ib_blue:
                canvas.setPaintStrokeColor(Color.BLUE);
                resetColorBorders();
                colorBlue.setBorderWidth(3);
                break;

            case R.id.ib_orange:
                canvas.setPaintStrokeColor(Color.parseColor("#ffa500"));
                resetColorBorders();
                colorOrange.setBorderWidth(3);
                break;
            case R.id.ib_black:
                canvas.setPaintStrokeColor(Color.BLACK);
                resetColorBorders();
                colorBlack.setBorderWidth(3);
                break;
            case R.id.ib_cofee:
                canvas.setPaintStrokeColor(Color.parseColor("#6f4e37"));
                resetColorBorders();
                colorCoffee.setBorderWidth(3);
                break;
            case R.id.ib_drkgreen:
                canvas.setPaintStrokeColor(Color.parseColor("#006400"));
                resetColorBorders();
                colorDarkGreen.setBorderWidth(3);
                break;
            case R.id.ib_white:
                canvas.setPaintStrokeColor(Color.WHITE);
                resetColorBorders();
                colorWhite.setBorderWidth(3);
                break;
            case R.id.ib_yellow:
                canvas.setPaintStrokeColor(Color.YELLOW);
                resetColorBorders();
                colorYellow.setBorderWidth(3);
                break;
            // Stroke cases mirror the color cases with their own ring group, so picking a stroke
            // leaves the color ring alone and vice versa. getDimension returns the resource
            // converted to pixels for the current display, and that value goes straight to the
            // canvas.
            case R.id.stok1:
                canvas.setPaintStrokeWidth(getActivity().getResources().getDimension(R.dimen.twofive));
                resetStrokeBorders();
                strokeLarge.setBorderWidth(3);
                break;
            case R.id.stok2:
                canvas.setPaintStrokeWidth(getActivity().getResources().getDimension(R.dimen.onefive));
                resetStrokeBorders();
                strokeMedium.setBorderWidth(3);
                break;
            case R.id.stok3:
                canvas.setPaintStrokeWidth(getActivity().getResources().getDimension(R.dimen.seven));
                resetStrokeBorders();
                strokeSmall.setBorderWidth(3);
                break;
            // History and clear actions only call the canvas and leave both ring groups as they
            // were.
            case R.id.btnredu:
                canvas.redo();
                break;
            case R.id.btnundo:
                canvas.undo();
                break;
            case R.id.btnclear:
                canvas.clear();
                break;
        }
    }
}
