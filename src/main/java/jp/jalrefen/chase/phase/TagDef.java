/*
 * Plain mutable holder with no behaviour beyond its getters and setters. The no-argument
 * constructor leaves the identifier null and the three ints at zero until their setters are
 * called.
 */
package jp.jalrefen.chase.phase;

/**
 * Tag definition: identifier, depth and start/end positions
 *
 */
class TagDef {

  private String ident;
  private int tagDepth;
  private int tagStart;
  private int tagEnd;

  public TagDef() {
  }

  public void setIdent(String ident) {
    this.ident = ident;
  }

  public String getIdent() {
    return ident;
  }

  public void setTagDepth(int tagDepth) {
    this.tagDepth = tagDepth;
  }

  public int getTagDepth() {
    return tagDepth;
  }

  public void setTagStart(int tagStart) {
    this.tagStart = tagStart;
  }

  public int getTagStart() {
    return tagStart;
  }

  public void setTagEnd(int tagEnd) {
    this.tagEnd = tagEnd;
  }

  public int getTagEnd() {
    return tagEnd;
  }

}
