/*
 * Holds the cover overlay's views so posted tasks can change its button, message and background
 * together.
 */
package jp.ad.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

class CoverViews {

    ViewGroup coverLayout;
    View backgroundView;
    Button actionButton;

    TextView messageText;

}
