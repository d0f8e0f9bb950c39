package app.settings.query;

public final class SearchQuery {
  public SearchQuery(int page, int size, int sort, String search) {
  }
}
