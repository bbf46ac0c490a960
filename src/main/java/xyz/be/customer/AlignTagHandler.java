/*
 * A Markwon HTML tag handler whose getSpans override builds one AlignmentSpan for a tag, choosing the
 * alignment from the keys present in tag.attributes().
 */
package xyz.be.customer;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import ru.noties.markwon.MarkwonConfiguration;
import ru.noties.markwon.RenderProps;
import ru.noties.markwon.html.HtmlTag;
import ru.noties.markwon.html.tag.SimpleTagHandler;

public class AlignTagHandler extends SimpleTagHandler {
    @Override
    public Object getSpans(
            MarkwonConfiguration configuration,
            RenderProps renderProps,
            HtmlTag tag) {
        // The center key wins when both keys are present. The end key alone gives ALIGN_OPPOSITE,
        // and neither key gives ALIGN_NORMAL.
        Layout.Alignment textAlignment = tag.attributes().containsKey("center") ? Layout.Alignment.ALIGN_CENTER : tag.attributes().containsKey("end") ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL ;
        return new AlignmentSpan.Standard(textAlignment);
    }
}
