/*
 * Displays seven drawable images as pages, one at a time, with buttons to go forward and back. The
 * position lives in index, which starts at the first page while onCreate hides the back button.
 * onClick checks which button was pressed, then updates index, the image and the buttons'
 * visibility.
 */
package edu.callevik.unsd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

public class PembahasanMatematika extends Activity implements View.OnClickListener {

    ImageView imgPembahasan;
    Button btnBerikut, btnSebelum;
    ScrollView scrollPembahasan;
    int index = 0;
    /**
     * Seven entries, so index runs from 0 to 6; both bounds come from gambar.length, so adding an
     * image needs no other change.
     */
    int[] gambar = {
            R.drawable.pembahasan1,
            R.drawable.pembahasan2,
            R.drawable.pembahasan3,
            R.drawable.pembahasan4,
            R.drawable.pembahasan5,
            R.drawable.pembahasan6,
            R.drawable.pembahasan7,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pembahasan);

        imgPembahasan = (ImageView) findViewById(R.id.imgPembahasan);
        imgPembahasan.setImageResource(gambar[0]);

        btnBerikut = (Button) findViewById(R.id.btnBerikut);
        btnSebelum = (Button) findViewById(R.id.btnSebelum);
        scrollPembahasan = (ScrollView) findViewById(R.id.scrollPembahasan);
        btnBerikut.setOnClickListener(this);
        btnSebelum.setOnClickListener(this);
        btnSebelum.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        if (v == btnBerikut) {
            scrollPembahasan.fullScroll(View.FOCUS_UP);
            // Example: at index 6 the test 6 < 6 fails, so the click only hides the next button
            // until the previous button is used.
            if (index < gambar.length - 1) {
                index++;
                imgPembahasan.setImageResource(gambar[index]);
                btnSebelum.setVisibility(View.VISIBLE);
            } else {
                btnBerikut.setVisibility(View.INVISIBLE);
            }
        }

        if (v == btnSebelum) {
            // Going back scrolls to the bottom, the reverse of going forward.
            scrollPembahasan.fullScroll(ScrollView.FOCUS_DOWN);
            if (index >= 1) {
                index--;
                imgPembahasan.setImageResource(gambar[index]);
                btnBerikut.setVisibility(View.VISIBLE);
            } else {
                btnSebelum.setVisibility(View.INVISIBLE);
            }
        }
    }
}
