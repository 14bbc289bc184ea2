/*
 * Declares a single method for getting the Live items of a given integer type.
 */
package com.norvelor.live.news.view;

import com.norvelor.live.news.entities.Live;

import java.util.List;

/**
 * 参数接口
 *
 */
public interface ParameterInterface {

    public List<Live> getLive(int type);
}
