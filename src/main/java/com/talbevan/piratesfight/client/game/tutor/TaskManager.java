/*
 * Runs tutorial tasks one at a time and keeps the ids of finished tasks in shared preferences, so
 * they carry over between sessions. Tasks are added and optionally sorted by id. Then update is
 * called repeatedly with the current time: it activates the first enabled UNDONE task, starts it
 * after its initial delay, updates it while it runs and releases it once it is finished.
 * finishTask marks a task done from outside and saves its id, so later addTask calls skip that
 * task. All pointed tasks share the single pointer animation created here.
 */
package com.talbevan.piratesfight.client.game.tutor;

import android.os.SystemClock;

import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.Animation;
import com.talbevan.piratesfight.client.service.SharedPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskManager {
    private static final int TASK_ID_OFFSET = 50;
    public static final int HELM_TOUCH = TASK_ID_OFFSET + 5;
    public static final int TARGET_TOUCH = TASK_ID_OFFSET + 6;
    public static final int SIGHT_TOUCH = TASK_ID_OFFSET + 7;
    public static final int ACCURATE_SIGHT = TASK_ID_OFFSET + 8;

    public static final String EXECUTED_TASKS_LIST = "TaskManager.executedTasks";

    private Animation pointer;

    private List<Task> tasks = new ArrayList<Task>();
    private Task currentTask;

    private List<Integer> executedTasks;

    public TaskManager(Activity3D activity3D) {
        // A null result means nothing was saved yet, so the manager starts with an empty list.
        executedTasks = SharedPreference.getIntegerList(EXECUTED_TASKS_LIST);
        if (executedTasks == null) {
            executedTasks = new ArrayList<Integer>();
        }

        pointer = new Animation(10, 0.0f, 0.0f);
        pointer.setFrames("battle/hand_1.png", "battle/hand_2.png");
        pointer.setFramePeriod(1000);
        // Stays hidden until a PointedTask starts.
        pointer.setVisible(false);
        activity3D.getUi().add(pointer);
    }

    public void addTask(Task task) {
        // Finished ids are not queued, but the pointer is still assigned below.
        if (!isFinished(task.getId()))
            tasks.add(task);
        // A pointed task shows the manager's shared pointer.
        if (task instanceof PointedTask)
            ((PointedTask) task).pointer = pointer;
    }

    public void finishTask(int taskId) {
        // Only tasks held in the list are finished and recorded, so an id not in the list changes
        // nothing.
        for (Task task : tasks) {
            if (task.getId() == taskId) {
                switch (task.getStatus()) {
                    case UNDONE:
                    case ACTIVATED:
                    case STATED:
                        task.finish(SystemClock.elapsedRealtime());
                        break;
                }
                // Saves only when the id is new, so repeated calls write nothing.
                if (!executedTasks.contains(taskId)) {
                    executedTasks.add(taskId);
                    SharedPreference.saveIntegerList(EXECUTED_TASKS_LIST, executedTasks);
                }
            }
        }
    }

    public boolean isFinished(int taskId) {
        return executedTasks.contains(taskId);
    }

    public void sortTasks() {
        Collections.sort(tasks, new Comparator<Task>() {
            @Override
            public int compare(Task task, Task task1) {
                // Ascending id order, which decides which UNDONE task update picks first.
                return task.getId() - task1.getId();
            }
        });
    }

    public synchronized void update(long time) {
        if (currentTask == null) {
            for (Task task : tasks) {
                if (task.getStatus() == Task.Status.UNDONE && task.isEnable()) {
                    currentTask = task;
                    currentTask.activate(time);
                    break;
                }
            }
        } else {
            if (!currentTask.isEnable()) {
                // The task keeps its current status, and the search above only picks UNDONE tasks.
                currentTask = null;
            } else {
                if (currentTask.getStatus() == Task.Status.STATED) {
                    currentTask.update(time);
                } else if (currentTask.getStatus() == Task.Status.ACTIVATED) {
                    // The comparison is strictly greater: with a delay of 2000 and activation at
                    // 10000, the task starts at the first call with time 12001 or later.
                    if (time - currentTask.getLastUpdated() > currentTask.getInitialDelay()) {
                        currentTask.start(time);
                    }
                } else if (currentTask.getStatus() == Task.Status.FINISHED) {
                    currentTask = null;
                }
            }
        }
    }
}
