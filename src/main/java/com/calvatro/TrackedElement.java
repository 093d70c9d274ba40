/*
 * A jsoup Element that keeps its own Elements list of children registered through addTrackedChild.
 * After the superclass's e0 handles a node, that node is dropped from the list. clone returns the
 * superclass copy cast to TrackedElement.
 */
package com.calvatro;

import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

public class TrackedElement extends Element {

    private final Elements children = new Elements();

    public TrackedElement(Tag tag, String baseUri, Attributes attributes) {
        super(tag, baseUri, attributes);
    }

    @Override
    protected void e0(Node child) {
        super.e0(child);
        children.remove(child);
    }

    public TrackedElement addTrackedChild(Element element) {
        children.add(element);
        return this;
    }

    @Override
    public TrackedElement clone() {
        return (TrackedElement) super.clone();
    }
}
