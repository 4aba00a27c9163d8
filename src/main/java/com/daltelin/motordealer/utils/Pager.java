/*
 * Tracks a 1-based current page and a page count, and renders them as query parameters for paged
 * requests. passPage never moves past totalPages.
 */
package com.daltelin.motordealer.utils;

import com.daltelin.motordealer.interfaces.InterfacePager;

public class Pager implements InterfacePager {

    protected int itemsByPage = 0;
    protected int thisPage =1;
    protected int totalPages = 1;

    @Override
    public String getPageString() {
        String pageString="";
        if(this.thisPage<=totalPages){
            // For example, page 2 with itemsByPage 20 gives "&page=2&size=20". Size is left out
            // while the limit is 0, and the string is empty once thisPage exceeds totalPages.
            pageString = "&page="+this.thisPage;
            if(itemsByPage>0){
                pageString +="&size="+this.itemsByPage;
            }

        }
        return pageString;
    }

    @Override
    public void passPage() {
        if(this.totalPages>this.thisPage){
            this.thisPage ++;
        }
    }

    @Override
    public void changeLimit(int limit) {
        this.itemsByPage =limit;
    }


    @Override
    public void setTotalPages(int totalPages) {
        this.totalPages =totalPages;
    }

    @Override
    public int getThisPage() {
        return this.thisPage;
    }

    @Override
    public boolean hasNextPage() {
        return (totalPages>thisPage);
    }

    /**
     * itemsByPage is kept, so a limit set earlier survives reset.
     */
    public void reset() {
        this.thisPage =1;
        this.totalPages = 1;
    }


}
