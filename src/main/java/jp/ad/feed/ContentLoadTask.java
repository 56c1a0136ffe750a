package jp.ad.feed;

/**
 * HttpLoaderを用いた制作物ロード処理用のラッパークラス.
 *
 */
class ContentLoadTask implements Runnable {
    /** このロードが属しているAdController． */
    final AdController adController;
    private final ContentRequest contentRequest;

    /**
     * コンストラクタ.
     *
     * @param adController
     *            AdController
     * @param loadResult
     *            読み込んだ制作物
     */
    ContentLoadTask(AdController adController, ContentRequest loadResult) {
        this.adController = adController;
        this.contentRequest = loadResult;
    }

    /**
     * 制作物の読み込み処理. AdControllerの subtaskStartedとcontentLoadedを呼び出す．
     */
    @Override
    public void run() {
        // Content is resolved first. contentLoaded then discards it unless its index matches the
        // controller's expected phase.
        PromoContent content = contentRequest.getContent();
        adController.subtaskStarted(this);
        adController.contentLoaded(this.contentRequest.contentIdx, content);
    }
}
