/*
 * A visitable node holding mutable text, which stays null until setText is called.
 */
package com.calvatro;

public class TextElement extends BlockNode {
	private String text;
	
	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
}
