/*
 * Immutable set of four query values fixed at construction; search is stored unchecked and may be
 * null.
 */
package app.settings.query;

public final class SearchQuery {
  public final int pcode;
  public final int size;
  public final int sort;
  public final String search;

  public SearchQuery(int pcode, int size, int sort, String search) {
    this.pcode = pcode;
    this.size = size;
    this.sort = sort;
    this.search = search;
  }
}
