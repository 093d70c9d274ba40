package com.dalreren.perftest;

/**
 * An element being visited that has a character tag and an int index.
 */
public class Tagged extends Visitable {
  private char letter;
  private int index;

  @Override
  public void accept(Visitor visitor) {
    visitor.visit(this);
  }

  public char getLetter() {
    return this.letter;
  }

  public int getIndex() {
    return this.index;
  }

  public void setLetter(char letter) {
    this.letter = letter;
  }

  public void setIndex(int index) {
    this.index = index;
  }
}
