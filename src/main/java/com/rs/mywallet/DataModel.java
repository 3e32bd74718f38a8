/*
 * A title and value pair for one field of a wallet entry, filled directly by setAdapter's JSON
 * loader.
 */
package com.rs.mywallet;

public class DataModel {
    public String title, value;

    @Override
    public String toString() {
        return "DataModel{" +
                "title='" + title + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
