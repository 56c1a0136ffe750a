/*
 * Holds one promo's texts and an optional image sequence. setTexts supplies the texts as a whole,
 * and they are read by TextKey. addImage appends images and grows both arrays together. The
 * getters check indices against imageCount, not the array length, so spare slots are never
 * returned.
 */
package jp.ad.feed;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Images and their display durations (milliseconds) are kept in parallel arrays. Index i of
 * images belongs to index i of imageDurations.
 */
public class PromoContent {

    public int getImageCount() {
        return imageCount;
    }

    public Bitmap getImage(int idx) {
        if ((idx >= imageCount) || (idx < 0)) {
            throw new IndexOutOfBoundsException("wrong index:" + idx);
        }
        return images[idx];
    }

    public int getImageDuration(int idx) {
        if ((idx >= imageCount) || (idx < 0)) {
            throw new IndexOutOfBoundsException("wrong index:" + idx);
        }
        return imageDurations[idx];
    }

    public String getText(TextKey key) {
        // A null key, or a key with no entry, gives null.
        return null == key ? null : (String) texts.get(key.key);
    }

    synchronized void addImage(Bitmap src, int duration) {
        // When both arrays are full, they grow to the current count plus five. A PLAIN_TEXT
        // instance starts at length 0, so its first add allocates five slots.
        if (images.length < imageCount + 1) {
            Bitmap[] newImages = new Bitmap[imageCount + 5];
            System.arraycopy(images, 0, newImages, 0, imageCount);
            images = newImages;

            int[] newDurations = new int[imageCount + 5];
            System.arraycopy(imageDurations, 0, newDurations, 0, imageCount);
            imageDurations = newDurations;
        }
        images[imageCount] = src;
        imageDurations[imageCount] = duration;
        imageCount++;
    }

    void setTexts(Map other) {
        // Replaces all earlier texts rather than merging with them.
        texts.clear();
        texts.putAll(other);
    }

    PromoContent(PopupStyle type) {
        super();
        this.type = type;

        // Styles other than PLAIN_TEXT start with room for one image; PLAIN_TEXT starts with none.
        if (type != PopupStyle.PLAIN_TEXT) {
            images = new Bitmap[1];
            imageDurations = new int[1];
        } else {
            images = new Bitmap[0];
            imageDurations = new int[0];
        }
        imageCount = 0;
        texts = new HashMap(5);
    }

    public int getTextCount() {
        return texts.size();
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(super.toString());
        buf.append("{images#: ").append(imageCount);
        buf.append(", texts:'" + texts);
        buf.append("'}");
        return buf.toString();
    }

    PopupStyle getType() {
        return type;
    }

    private PopupStyle type;

    private Map texts;
    private Bitmap[] images;
    private int[] imageDurations;
    private int imageCount;

}
