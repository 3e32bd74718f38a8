/*
 * Holds one saved document: its title and its field entries. The tests store lists of these
 * through Gson, under the keys dModelList and title.
 */
package com.rs.mywallet;

import java.util.List;

public class DashBoardModel {
    List<DataModel> dModelList;
    String title;

    public DashBoardModel(List<DataModel> dModelList, String title) {
        this.dModelList = dModelList;
        this.title = title;
    }

    public List<DataModel> getdModelList() {
        return dModelList;
    }

    public String getTitle() {
        return title;
    }
}
