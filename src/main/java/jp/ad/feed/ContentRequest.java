/*
 * HTTP request for one ad creative, carrying its index, cache key, style, attributes and path.
 * start() uses a cached entry or, for image styles with a path, begins the HTTP load. getContent()
 * then returns the cached content, the HTTP result, or for PLAIN_TEXT a content built from the
 * attributes alone, and stores it in a shared cache. Response bodies are decoded by Content-Type:
 * a GIF into frames, anything else into one bitmap.
 */
package jp.ad.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

class ContentRequest extends HttpLoader {
    /** 制作物のキャッシュ. */
    static final WeakHashMap contentCache = new WeakHashMap(15);
    /**
     * Passed to setTexts of every content this request builds.
     */
    Map attributes = new HashMap(5);
    /**
     * Stays empty unless set; an image creative with an empty path starts no HTTP request, and
     * getUrl returns null for it.
     */
    String contentPath = "";
    PromoContent content;
    /** 制作物のスタイル. */
    final PopupStyle creativeStyle;
    /** 制作物のインデックス値. */
    final int contentIdx;
    final String key;

    ContentRequest(int index, String key, PopupStyle creativeStyle) {
        this.contentIdx =index;
        this.key = key;
        this.creativeStyle = creativeStyle;
    }

    @Override
    protected int getTimeout() {
        // 30,000 ms.
        return 30 * 1000;
    }

    /**
     * 属性を取得する.
     *
     * @return 属性情報
     */
    public String getAttribute(String name) {
        return (String) this.attributes.get(name);
    }

    /**
     * 属性をセットする.
     *
     * @param name
     *            属性名
     * @param value
     *            属性情報
     */
    String putAttribute(String name, String value) {
        return (String) this.attributes.put(name, value);
    }

    /**
     * イメージをデコードする.
     */
    protected PromoContent decodeImage(InputStream is) {
        // Builds a single-frame content with delay 0 and this request's attributes as texts;
        // returns null when no bitmap is decoded.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.outHeight = AdController.IMAGE_CONTENT_HEIGHT;
        opts.outWidth = AdController.IMAGE_CONTENT_WIDTH;
        Bitmap image = BitmapFactory.decodeStream(is, new Rect(0, 0, 0, 0), opts);
        PromoContent result = null;
        if (image != null) {
            result = new PromoContent(this.creativeStyle);
            result.addImage(image, 0);
            result.setTexts(this.attributes);
        }
        return result;
    }

    /**
     * DefaultHttpResponseを解析し, 描画対象を返す.
     *
     * @param response
     *            対象
     * @return 取得できたコンテンツ, それ以外の場合は null
     */
    protected PromoContent decodeHttpResponse(HttpResponse response) throws IOException {
        PromoContent result = null;
        Header[] headers = response.getHeaders("Content-Type");
        if (headers == null || headers.length == 0)
            return null;
        String type = headers[0].getValue();
        final InputStream is = response.getEntity().getContent();
        // A successful GIF decode is kept. Any other case, including a failed GIF decode and types
        // such as text/html, falls through to decodeImage, because a null result enters it;
        // image/png goes straight there.
        if (type.startsWith("image/gif")) {
            result = decodeFrames(is);
        }
        if (result == null || (type.startsWith("image/png") || type.startsWith("image/jpeg"))) {
            result = decodeImage(is);
        }
        return result;
    }

    @Override
    protected Object readBody(HttpResponse res) throws IOException {
        return decodeHttpResponse(res);
    }

    /**
     * GIF画像をデコードし, 各フレームを持つコンテンツを返す.
     *
     * @return デコードしたコンテンツ, 失敗した場合は null
     */
    protected PromoContent decodeFrames(InputStream is) {
        GifDecoder decoder = new GifDecoder();
        decoder.read(is);
        // A non-zero status means the read failed, and the null lets decodeHttpResponse fall back
        // to decodeImage.
        if (0 != decoder.status) {
            return null;
        } else {
            int count = decoder.getFrameCount();
            PromoContent content = new PromoContent(this.creativeStyle);
            // Each frame is added with its own delay.
            for (int i = 0; i < count; i++) {
                content.addImage(decoder.getFrame(i), decoder.getDelay(i));
            }
            content.setTexts(this.attributes);
            return content;
        }
    }

    boolean isImageCreative() {
        // True for any style except PLAIN_TEXT.
        return this.creativeStyle != PopupStyle.PLAIN_TEXT;
    }

    @Override
    public void start() {
        PromoContent hit;
        synchronized (contentCache) {
            hit = (PromoContent) contentCache.get(new StringBuilder(String.valueOf(this.key))
                    .append("X")
                    .toString());
        }
        // A hit skips the network. A text style never starts a request, because getContent builds
        // its content from the attributes.
        if (hit != null) {
            this.content = hit;
        } else {
            if (!this.isImageCreative()) {
                return;
            } else if (this.contentPath != null && this.contentPath.length() != 0) {
                super.start();
            }
        }
    }

    /**
     * コンテンツを取得する.
     *
     * @return 取得したコンテンツ
     */
    public PromoContent getContent() {
        /** キャッシュを利用する. */
        if (this.content != null) {
            /** 既に生成されているものがある */
            return this.content;
        }
        // Image content comes from the HTTP result; a null path gives null and leaves the cache
        // untouched.
        if (this.isImageCreative()) {
            /** 画像の場合 */
            if (this.contentPath == null)return null;
            this.content = (PromoContent) super.getResult();
        } else {
            /** テキスト広告の場合, セットされているヘッダの情報のみからコンテンツを生成することが出来る. */
            PromoContent textContent = new PromoContent(this.creativeStyle);
            textContent.setTexts(this.attributes);
            this.content = textContent;
        }
        // The result replaces the cache entry for this key, even when it is null.
        synchronized (contentCache) {
            contentCache.put(new StringBuilder(String.valueOf(this.key)).append(
                    "X").toString(), this.content);
        }
        return this.content;
    }

    @Override
    public String getUrl() {
        // No path means no URL.
        if (this.contentPath == null || this.contentPath.length() == 0)return null;
        // Absolute http and https paths are used as-is. A relative path such as "img/a.png" is
        // appended to getBaseUrl().
        if(this.contentPath.startsWith("http://") || this.contentPath.startsWith("https://")) {
            return this.contentPath;
        } else {
            return new StringBuilder(String.valueOf(getBaseUrl())).append(this.contentPath).toString();
        }
    }

    @Override
    public Object getResult() {
        // Routed through getContent so callers get the cached or text-built content.
        return getContent();
    }

}
