/*
 * Target bean for incoming public-account XML, filled by the restricted XStream parser in
 * PublicAccountMsgUtil, which aliases the root <xml> to this class. Capitalized field names match
 * element names one to one, e.g. <Content> sets Content. Elements absent from the reply leave
 * objects null and ArticleCount 0.
 */
package com.caldario.xixinbase.modules.chat.bean.base;

public class ResponseXmlInfo extends XmlBaseMsg {

    /** 消息内容  */
    private String Content;
    
    /** 图片内容   */
    private Image Image;
    /** 语音内容  */
    private Voice Voice;
    /** 视频内容  */
    private Video Video;
    /** 音乐内容   */
    private Music Music;
    /** 图文内容 条数  */
    private int ArticleCount;
    /** 图文内容列表  */
    private Articles Articles;
    
    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Image getImage() {
        return Image;
    }

    public void setImage(Image image) {
        Image = image;
    }

    public Voice getVoice() {
        return Voice;
    }

    public void setVoice(Voice voice) {
        Voice = voice;
    }

    public Video getVideo() {
        return Video;
    }

    public void setVideo(Video video) {
        Video = video;
    }

    public Music getMusic() {
        return Music;
    }

    public void setMusic(Music music) {
        Music = music;
    }

    public int getArticleCount() {
        return ArticleCount;
    }

    public void setArticleCount(int articleCount) {
        ArticleCount = articleCount;
    }

    /**
     * Its items come from repeated <item> elements, which the parser registers as an implicit
     * collection.
     */
    public Articles getArticles() {
        return Articles;
    }

    public void setArticles(Articles articles) {
        Articles = articles;
    }

}
