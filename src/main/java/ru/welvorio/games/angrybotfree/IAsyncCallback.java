/*
 * Callback contract with two no-argument hooks, workToDo and onComplete.
 */
package ru.welvorio.games.angrybotfree;

public interface IAsyncCallback {
    public void workToDo();
    
    public void onComplete();
}
