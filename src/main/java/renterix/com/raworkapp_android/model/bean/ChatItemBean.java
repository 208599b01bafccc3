package renterix.com.raworkapp_android.model.bean;

/**
 * One line of the AI assistant chat, kept in the chat list and saved as JSON.
 */
public class ChatItemBean {

    /**
     * "user" or "bot".
     */
    private String talker;
    private String content;
    /**
     * The bot line is still waiting for its reply.
     */
    private boolean typing;

    public String getTalker() {
        return talker;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isTyping() {
        return typing;
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
    }
}
