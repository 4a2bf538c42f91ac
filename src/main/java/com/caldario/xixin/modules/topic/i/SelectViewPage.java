/*
 * Declares one callback that receives an integer page index.
 */
package com.caldario.xixin.modules.topic.i;

public interface SelectViewPage {

    void setViewPage(int index);

}
