/*
 * Visits a document tree through one visit overload per node kind, from text and inline elements
 * through blocks, tables, lists, links and images up to the whole document.
 */
package com.calvatro;

public interface Visitor {
    /**
     * Overloads are chosen by the static type at the call site, so a Node-typed reference reaches
     * this method even when the object is a subtype.
     */
    void visit(Node node);

    void visit(TextElement textElement);

    void visit(InlineNode inlineNode);

    void visit(ParagraphNode paragraphNode);

    void visit(HeadingNode headingNode);

    void visit(EmphasisNode emphasisNode);

    void visit(StrongNode strongNode);

    void visit(BlockNode blockNode);

    void visit(TableNode tableNode);

    void visit(LineNode lineNode);

    void visit(QuoteNode quoteNode);

    void visit(CodeBlockNode codeBlockNode);

    void visit(HtmlNode htmlNode);

    void visit(ListNode listNode);

    void visit(LinkNode linkNode);

    void visit(DefinitionNode definitionNode);

    void visit(ItemNode itemNode);

    void visit(Name name);

    void visit(BreakNode breakNode);

    void visit(CodeNode codeNode);

    void visit(CustomNode customNode);

    void visit(ImageNode imageNode);

    void visit(DocumentNode documentNode);
}
