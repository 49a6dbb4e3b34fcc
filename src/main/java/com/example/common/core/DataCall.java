/*
 * DataCallBack forwards each result to one of these two methods, always passing an empty args
 * list.
 */
package com.example.common.core;

import com.example.common.core.exception.ApiException;

import java.util.List;

/**
 * A screen's own answer to one request, with the arguments it was made with. Java, so that screens
 * may override with nullable or non-null types.
 */
public interface DataCall<T> {
    void success(T data, List<Object> args);

    void fail(ApiException e, List<Object> args);
}
