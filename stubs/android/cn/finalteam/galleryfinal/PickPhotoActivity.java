/*
 * Part of the galleryfinal replacement (galleryfinal is not served): an invisible activity that opens the
 * system gallery (ACTION_GET_CONTENT, several pictures when allowed) or camera (ACTION_IMAGE_CAPTURE into a
 * file shared through the app's FileProvider "<package>.fileprovider"), copies picked pictures into the
 * app's own picture folder so each has a file path, and hands the result to GalleryFinal.
 * Manifest: <activity android:name="cn.finalteam.galleryfinal.PickPhotoActivity"
 *           android:theme="@android:style/Theme.Translucent.NoTitleBar" />
 */
package cn.finalteam.galleryfinal;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickPhotoActivity extends Activity {

    static final String EXTRA_LIMIT = "limit";
    static final String EXTRA_CAMERA = "camera";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_PERMISSION = 3;

    private File cameraFile;
    private int fileCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("cameraFile");
            cameraFile = path != null ? new File(path) : null;
        } else if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            takePicture();
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (Build.VERSION.SDK_INT >= 18 && getIntent().getIntExtra(EXTRA_LIMIT, 1) > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            launch(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
    }

    private void takePicture() {
        cameraFile = newFile();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        launch(intent, REQUEST_CAMERA);
    }

    private void launch(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            finishWith(null, "没有可用的相册或相机");
        } catch (SecurityException e) {
            // The camera permission is declared by the app but not granted yet: ask, then try again.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                finishWith(null, "没有相机权限");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            finishWith(null, "没有相机权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            if (cameraFile != null) {
                cameraFile.delete();
            }
            finishWith(null, null);
            return;
        }
        List<PhotoInfo> photos = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            if (cameraFile != null && cameraFile.length() > 0) {
                add(photos, cameraFile.getPath());
            }
        } else if (data != null) {
            int limit = getIntent().getIntExtra(EXTRA_LIMIT, 1);
            ClipData clip = data.getClipData();
            if (clip != null) {
                // Picks beyond the limit are dropped silently, because the system gallery, unlike
                // galleryfinal's own grid, cannot be told a maximum.
                for (int i = 0; i < clip.getItemCount() && photos.size() < limit; i++) {
                    add(photos, toPath(clip.getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                add(photos, toPath(data.getData()));
            }
        }
        if (photos.isEmpty()) {
            finishWith(null, "读取图片失败");
        } else {
            finishWith(photos, null);
        }
    }

    private static void add(List<PhotoInfo> photos, String path) {
        if (path != null) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(path);
            photos.add(info);
        }
    }

    /** A file path for the picked picture: file URIs as they are, others copied into the app's folder. */
    private String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A content URI is copied into a new file, so the path handed back is a copy in the app's
        // folder, not the picture's own file as galleryfinal gives.
        File file = newFile();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    /** A new file in the app's picture folder (external files "Pictures", or internal "Pictures"). */
    private File newFile() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (fileCount++) + ".jpg");
    }

    private void finishWith(List<PhotoInfo> photos, String error) {
        finish();
        GalleryFinal.deliver(photos, error);
    }
}
