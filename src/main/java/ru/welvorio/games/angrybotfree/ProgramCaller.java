/*
 * Runs one toolbar group of command buttons as a program for a robot, one button at a time,
 * marking each as pressed. A function-call button starts a nested caller on another group; when
 * that caller passes its last button, it calls nextProgram on this one to resume. A robot action
 * is handed this caller and doProgram does not continue after it, so the next step runs only when
 * nextProgram is called again. stopProgram also stops the nested caller, and only the outermost
 * caller returns the robot to its standing animation.
 */
package ru.welvorio.games.angrybotfree;

public class ProgramCaller {

    /**
     * The nested caller this one started, if any.
     */
    private ProgramCaller calling;
    protected ProgramCaller caller;
    public boolean running;
    protected ToolbarGroup mParent;
    protected ActionsBar mActionsBar;
    /**
     * Index of the next button to run in mParent.
     */
    public int curProgram;
    private Robot rob;

    public ProgramCaller(ToolbarGroup parent, Robot robot, ProgramCaller caller) {
        mParent = parent;
        mActionsBar = (ActionsBar) mParent.mParent;
        rob = robot;
        this.caller = caller;
        // Starts at once; with a null robot, running stays false and nextProgram does nothing.
        startProgram();
    }

    private void startProgram() {
        if (rob != null) {
            running = true;
            curProgram = 0;
            nextProgram();
        }
    }

    protected void stopProgram() {
        if (calling != null)
            calling.stopProgram();
        if (caller == null)
            rob.startStayAnimation();
        try {
            running = false;
            this.finalize();
        } catch (Throwable e) {
            System.out.println("!!!");
        }
    }

    private void doProgram() {
        // Disables every button of the group while it runs.
        mParent.setAllEnabled(false);
        // Past the last button, the calling group resumes first and this caller is stopped
        // afterwards.
        if (curProgram > mParent.getButtonsCount() - 1) {
            if (caller != null)
                caller.nextProgram();
            stopProgram();
        } else {
            RoboButton curb = mParent.getButton(curProgram);
            curb.setPressed();
            final int cmdType = curb.getType();
            final int cmdColor = curb.getColorType();
            final int cellColor = rob.getStayCellColor();
            // Skips empty slots, and coloured commands (colour >= 0) whose colour differs from the
            // robot's cell or whose cell is a checkpoint; e.g. a command coloured 2 on a cell
            // coloured 1 moves straight on, while a negative colour sets no condition.
            if ((cmdType == CommandButton.CMD_NULL)
                    || ((cmdColor >= 0) && ((cmdColor != cellColor) || rob
                            .getStayCell().isCheckpoint()))) {
                curProgram++;
                nextProgram();
            } else {
                // Types above CMD_FUNCTION call the function group numbered type minus CMD_FUNCTION.
                if (cmdType > CommandButton.CMD_FUNCTION) {
                    ToolbarGroup tmpgrp = mActionsBar
                            .getFunctionGroup(cmdType - CommandButton.CMD_FUNCTION);
                    // Here curProgram is not advanced and nextProgram is not called, so this group
                    // does not move past that button.
                    if ((tmpgrp == mParent) && (curProgram == 0)) {
                        // A function calling itself as its first command does nothing
                    } else {
                        // A function whose slots are all empty is skipped like an empty command.
                        if (tmpgrp.allHasType(CommandButton.CMD_NULL)) {
                            curProgram++;
                            nextProgram();
                        } else {
                            // Advanced before the nested caller starts, so when it resumes this
                            // one, the following button runs.
                            curProgram++;
                            calling = new ProgramCaller(tmpgrp, rob, this);
                        }
                    }
                } else {
                    switch (cmdType) {
                    case CommandButton.CMD_FORWARD:
                        rob.moveForward(this);
                        break;
                    case CommandButton.CMD_RIGHT:
                        rob.right(this);
                        break;
                    case CommandButton.CMD_LEFT:
                        rob.left(this);
                        break;
                    case CommandButton.CMD_JUMP:
                        rob.jump(this);
                        break;
                    case CommandButton.CMD_CHECK:
                        rob.checkit(this);
                        break;
                    default:
                        break;
                    }
                    // The index moves on after the action is issued; unknown types advance without
                    // acting.
                    curProgram++;
                }
            }
        }
    }

    public void nextProgram() {
        if (running) {
            doProgram();
        }
    }

}
