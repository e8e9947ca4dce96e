/*
 * Serializable holder with one public String field, result.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class Train12306RetrievePsdCommit implements Serializable{
	
	public String result;
}
