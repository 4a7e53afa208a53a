/*
 * Holds a query's answer together with its "qid" id and a "SUCCESS" flag string, all mapped to
 * JSON by Gson.
 */
package com.privomex.xivley.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryResult implements Serializable {

    @Expose
    @SerializedName("SUCCESS")
    private String success;

    @Expose
    @SerializedName("qid")
    private String queryId;

    @Expose
    @SerializedName("answer")
    private String answer;

    /**
     * The constructor leaves success null, and queryId has no getter.
     */
    public QueryResult(String queryId, String answer) {
        this.queryId = queryId;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getSuccess() {
        return success;
    }
}
