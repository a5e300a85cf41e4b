package br.com.normerio.revsupernoandroid3.analytics.metrics;

/**
 * A search: its term ("term"), the term it refines ("refining"), the number of results and the
 * position (from 1) of the result an event is about.
 */
public class SearchMetrics extends BaseMetrics {

    public SearchMetrics() {
        super("dps.search");
    }

    public void setSearchTerm(String searchTerm) {
        setData("term", searchTerm);
    }

    /**
     * The term last set, through setSearchTerm or setData("term", ...).
     */
    public String getSearchTerm() {
        return (String) getData("term");
    }

    public void setSearchPosition(long position) {
        setData("position", position);
    }

    public void resetSearchPosition() {
        setData("position", null);
    }

    public void setSearchResultCount(int count) {
        setData("resultCount", count);
    }

    public void resetSearchResultCount() {
        setData("resultCount", null);
    }

    /**
     * "Search:term", the state id of a results view.
     */
    public String getPageName() {
        return pageName("Search", getSearchTerm());
    }
}
