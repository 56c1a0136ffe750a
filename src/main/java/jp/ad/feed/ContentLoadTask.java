/*
 * Runnable that refresh_main queues on the shared scheduler to fetch one ContentRequest's content
 * and hand it to its AdController together with the request's index.
 */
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
     * @param contentRequest
     *            読み込んだ制作物
     */
    ContentLoadTask(AdController adController, ContentRequest contentRequest) {
        this.adController = adController;
        this.contentRequest = contentRequest;
    }

    /**
     * 制作物の読み込み処理. AdControllerの subtaskStartedとcontentLoadedを呼び出す．
     */
    @Override
    public void run() {
        PromoContent content = contentRequest.getContent();
        // The fetch comes first; then the task leaves the tracking map and contentLoaded receives
        // the content, dropping it if the index is stale.
        adController.subtaskStarted(this);
        adController.contentLoaded(this.contentRequest.contentIdx, content);
    }
}
