/*
 * Gson TypeToken that captures ArrayList<TaskData> for deserializing a JSON array of tasks.
 */
package com.cyvirix.kubang.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.task.model.TaskData;

import java.util.ArrayList;

final class TaskListToken extends TypeToken<ArrayList<TaskData>> {
}
