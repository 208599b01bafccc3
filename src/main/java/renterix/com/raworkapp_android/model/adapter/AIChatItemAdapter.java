/*
 * Binds chat messages to rows that contain both a user block and a bot block, and shows one block
 * per row by talker. Bot rows show a typing image, a timeout text when the content is empty, or
 * Markdown rendered by one shared Markwon instance. That Markwon setup turns each Markdown image
 * into a drawable span plus a clickable span. Image clicks and ordinary link clicks both go to the
 * MDClick listener, which is checked when the click happens, so it may be set after construction.
 * The list is kept by reference, so its owner changes it and then notifies the adapter.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.commonmark.node.Image;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.ChatItemBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

import ru.noties.markwon.AbstractMarkwonPlugin;
import ru.noties.markwon.Markwon;
import ru.noties.markwon.MarkwonConfiguration;
import ru.noties.markwon.MarkwonSpansFactory;
import ru.noties.markwon.RenderProps;
import ru.noties.markwon.SpanFactory;
import ru.noties.markwon.core.spans.LinkSpan;
import ru.noties.markwon.image.AsyncDrawable;
import ru.noties.markwon.image.AsyncDrawableSpan;
import ru.noties.markwon.image.ImageProps;
import ru.noties.markwon.image.ImagesPlugin;
import ru.noties.markwon.movement.MovementMethodPlugin;

public class AIChatItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ChatItemBean> mChatList;
    /**
     * Reassigned on every bind, so it only refers to the row currently being bound.
     */
    private MyHolder mMyHolder;
    private String userAvatar;
    /**
     * Built once in the constructor and reused for every bot row.
     */
    private Markwon markwon;

    public AIChatItemAdapter(Context context, List<ChatItemBean> mChatList, String userAvatar) {
        this.context = context;
        this.mChatList = mChatList;
        this.userAvatar = userAvatar;

        // Plugins give image loading and clickable text. The anonymous plugin overrides how images
        // and links react to clicks.
        markwon = Markwon.builder(context)
                .usePlugin(ImagesPlugin.create(context))
                .usePlugin(MovementMethodPlugin.create())
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
                        super.configureSpansFactory(builder);
                        // Each Markdown image yields two spans: an AsyncDrawableSpan that draws
                        // it, and a LinkSpan with an empty URL that only reports the image's
                        // destination.
                        builder.setFactory(Image.class, new SpanFactory() {
                            @Nullable
                            @Override
                            public Object getSpans(@NonNull MarkwonConfiguration configuration, @NonNull RenderProps props) {
                                // The destination is read once into a final local so the anonymous
                                // onClick below can capture it.
                                final String DESTINATION = ImageProps.DESTINATION.require(props);
                                return new Object[]{
                                        new AsyncDrawableSpan(
                                                configuration.theme(),
                                                new AsyncDrawable(
                                                        ImageProps.DESTINATION.require(props),
                                                        configuration.asyncDrawableLoader(),
                                                        configuration.imageSizeResolver(),
                                                        ImageProps.IMAGE_SIZE.get(props)

                                                ),
                                                AsyncDrawableSpan.ALIGN_BOTTOM,
                                                ImageProps.REPLACEMENT_TEXT_IS_LINK.get(props, true)
                                        ),
                                        new LinkSpan(configuration.theme(), "", configuration.linkResolver()) {
                                            // Overriding onClick routes image taps to onImageClick
                                            // with the image URL. The empty link URL is never
                                            // passed to the resolver.
                                            @Override
                                            public void onClick(View widget) {
                                                if (mMDClick != null) {
                                                    mMDClick.onImageClick(DESTINATION);
                                                }
                                            }
                                        }
                                };
                            }
                        });
                    }

                    @Override
                    public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
                        super.configureConfiguration(builder);
                        // All ordinary Markdown link clicks are logged and forwarded to
                        // onLinkClick. With no listener set, the click does nothing.
                        builder.linkResolver(new LinkSpan.Resolver() {
                            @Override
                            public void resolve(View view, @NonNull String link) {
                                Log.d("Markdown LinkSpan", "link:" + link);
                                if (mMDClick != null) {
                                    mMDClick.onLinkClick(link);
                                }
                            }
                        });
                    }
                })
                .build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params, without attaching, because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mMyHolder = (MyHolder) holder;

        ChatItemBean itemBean = mChatList.get(position);
        // Only the exact talker "user" is a user message. Any other value, including null, is
        // drawn as a bot message.
        if ("user".equals(itemBean.getTalker())) {
            // Both blocks get their visibility set on every bind because holders are recycled. A
            // reused row would otherwise keep the previous message's layout.
            mMyHolder.rlBotMsg.setVisibility(View.GONE);
            mMyHolder.rlUserMsg.setVisibility(View.VISIBLE);

            mMyHolder.tvUserMsg.setText(itemBean.getContent());

            // head_picture is shown when the avatar fails to load (error) or when userAvatar is
            // null (fallback).
            Glide.with(context)
                    .load(userAvatar)
                    .error(R.mipmap.head_picture)
                    .fallback(R.mipmap.head_picture)
                    .into(mMyHolder.civUserAvatar);
        } else {
            mMyHolder.rlUserMsg.setVisibility(View.GONE);
            mMyHolder.rlBotMsg.setVisibility(View.VISIBLE);

            // The typing state takes precedence over content, so the text view stays hidden while
            // a reply is pending.
            if (itemBean.isTyping()) {
                mMyHolder.ivTyping.setVisibility(View.VISIBLE);
                mMyHolder.tvBotMsg.setVisibility(View.GONE);
            } else {
                // A finished bot reply with empty content is shown as the timeout message, not as
                // blank Markdown.
                if (PublicUtils.isEmpty(itemBean.getContent())) {
                    mMyHolder.ivTyping.setVisibility(View.GONE);
                    mMyHolder.tvBotMsg.setVisibility(View.VISIBLE);
                    mMyHolder.tvBotMsg.setText("请求超时，请稍后再试。");
                } else {
                    mMyHolder.ivTyping.setVisibility(View.GONE);
                    mMyHolder.tvBotMsg.setVisibility(View.VISIBLE);
                    // Parses the content and sets the styled text on the view, so the image and
                    // link spans above become clickable.
                    markwon.setMarkdown(mMyHolder.tvBotMsg, itemBean.getContent());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mChatList.size();
    }

    /**
     * Caches every view of ai_chat_item. Both message blocks exist in each row and are shown or
     * hidden at bind time.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        CircleImageView civBotAvatar;
        CircleImageView civUserAvatar;
        TextView tvBotMsg;
        ImageView ivTyping;
        TextView tvUserMsg;
        RelativeLayout rlUserMsg;
        RelativeLayout rlBotMsg;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            civBotAvatar = itemView.findViewById(R.id.civ_bot_avatar);
            tvBotMsg = itemView.findViewById(R.id.tv_bot_msg);
            ivTyping = itemView.findViewById(R.id.iv_typing);
            rlBotMsg = itemView.findViewById(R.id.rl_bot_msg);
            civUserAvatar = itemView.findViewById(R.id.civ_user_avatar);
            tvUserMsg = itemView.findViewById(R.id.tv_user_msg);
            rlUserMsg = itemView.findViewById(R.id.rl_user_msg);
        }
    }


    /**
     * Read at click time by both span click paths, so replacing it affects rows that are already
     * bound.
     */
    private MDClick mMDClick;
    public void setMdImageClick(MDClick click) {
        mMDClick = click;
    }

    /**
     * onImageClick receives a Markdown image's destination, and onLinkClick receives a tapped
     * link's URL.
     */
    public interface MDClick {
        void onImageClick(String url);
        void onLinkClick(String url);
    }
}
