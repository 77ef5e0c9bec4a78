/*
 * Groups two lists of wishes, related and hottest, into one object. Each setter stores the given
 * list reference directly, and both fields stay null until set.
 */
package com.solririx.sj.model;

import java.util.List;

public class WishRela {
    private List<RelateWish> relate_wishes;

    public List<RelateWish> getRelate_wishes() {
        return relate_wishes;
    }

    public void setRelate_wishes(List<RelateWish> relate_wishes) {
        this.relate_wishes = relate_wishes;
    }

    private List<HotestWish> hotest_wishes;

    public List<HotestWish> getHotest_wishes() {
        return hotest_wishes;
    }

    public void setHotest_wishes(List<HotestWish> hotest_wishes) {
        this.hotest_wishes = hotest_wishes;
    }
}
