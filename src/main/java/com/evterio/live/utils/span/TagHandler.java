/*
 * Turns a tags into clickable spans. An opening tag pushes the current output length and its href
 * onto two parallel stacks. The matching closing tag pops both and spans the text written between
 * them. Other tags return false, so the caller passes them on.
 */
package com.evterio.live.utils.span;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import org.xml.sax.Attributes;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 处理正文中的链接（a 标签）：链接文字可点击，点击时把 href 交给 OnclickListener，
 * 由页面决定如何打开（不走系统浏览器）。其它标签交还给系统的 HTML 解析。
 */
public class TagHandler {

    private final OnclickListener listener;
    /**
     * Using stacks pairs each closing tag with the most recent opening tag, which also handles
     * nested links.
     */
    private final Deque<int[]> starts = new ArrayDeque<>();
    private final Deque<String> hrefs = new ArrayDeque<>();

    public TagHandler(OnclickListener listener) {
        this.listener = listener;
    }

    /**
     * @return true 表示该标签已处理
     */
    public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
        if (!"a".equalsIgnoreCase(tag)) {
            return false;
        }
        if (opening) {
            starts.push(new int[]{output.length()});
            String href = attributes == null ? null : attributes.getValue("href");
            hrefs.push(href == null ? "" : href);
        } else if (!starts.isEmpty()) {
            int start = starts.pop()[0];
            final String href = hrefs.pop();
            int end = output.length();
            // Empty link text or a missing href leaves the text plain. For example, start 5 and
            // end 5 adds no span.
            if (end > start && !TextUtils.isEmpty(href)) {
                output.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.onClick(href);
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return true;
    }
}
