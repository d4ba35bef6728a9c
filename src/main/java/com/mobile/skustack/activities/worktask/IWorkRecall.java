/*
 * Interface with a single no-argument void method, recall, whose behaviour each implementer
 * defines.
 */
package com.mobile.skustack.activities.worktask;

public interface IWorkRecall
{
    public void recall();
}
