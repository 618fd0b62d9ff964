/*
 * Static helpers that build asset URIs and time-stamped project directories and move projects to
 * and from files or JSON strings through an ObjectSerializer. Every read or write catches all
 * errors, logs them and returns null or false.
 */
package com.duanqu.qupai.model;

import android.util.Log;

import com.duanqu.qupai.asset.AssetId;
import com.duanqu.qupai.serial.ObjectSerializer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProjectUtils {

	public static final String QUERY_ID = "id";

	public static final String QUERY_TYPE = "type";

	private final static String TAG = "Project";

	public static String formatAssetURI(int type, int assetId) {
		return String.format(Locale.US, "%s://?type=%d&id=%d", "qupai-assets", type, assetId);
	}

	public static AssetId getMusicByMV(AssetId mv) {
		// The music asset reuses the MV's id with type 9.
		return new AssetId(9, mv.id);
	}

	public static File newProjectDir(File parent, long lastModified) {
		Date dateTime = new Date(lastModified);
		return newProjectDir(parent, dateTime);
	}

	public static File newProjectDir(File parent) {
		Date dateTime = new Date();
		return newProjectDir(parent, dateTime);
	}

	public static File newProjectDir(File parent, Date dateTime) {
		final SimpleDateFormat dateFmt = new SimpleDateFormat(
				"yyyyMMdd'T'HHmmss.SSSZ", Locale.US);
		String ts =dateFmt.format(dateTime);
		return new File(parent, ts);
	}

    public static Project newProject(File storage) {
        final Project ctx = new Project();
        final File parent = ProjectUtils.newProjectDir(storage);
        // Only the paths are set; nothing is created on disk.
        ctx.setProjectDir(parent, Project.getProjectFile(parent));
        return ctx;
    }

	public static boolean writeProject(Project ctx, File filePath, ObjectSerializer mapper){
		boolean fd = false;
		try {
			// Returns true only if the serializer finished without throwing.
			mapper.writeValue(filePath, ctx);
			fd = true;
		} catch (Throwable e) {
			Log.v(TAG, "error marshalling project", e);
		}
		return fd;
	}

	public static Project readProject(File filePath, ObjectSerializer mapper) {
		Project p;
		try {
			p = mapper.readValue(filePath, Project.class);
		} catch (Throwable e) {
			Log.v(TAG, "error unmarshalling project", e);
			return null;
		}
		if (p != null) {
            // A project that parses but fails validation is treated like a parse failure and
            // returns null.
            if(p.validate() == false) {
                Log.e(TAG, "project validation failure: "+filePath);
                p = null;
            }
        }
		return p;
	}

    public static String writeProject(Project ctx, ObjectSerializer mapper) {
        String json = null;
        try{
            json = mapper.writeValue(ctx);
        }
        catch(Throwable e) {
            Log.v(TAG, "error marshalling project", e);
        }
        return json;
    }

	public static Project read(String json, ObjectSerializer mapper) {
		Project p = null;
		try {
			// Unlike the file read, this skips validate().
			p = mapper.readValue(json, Project.class);
		} catch (Throwable e) {
			Log.v(TAG, "error unmarshalling project", e);
		}
		return p;
	}

}
