/*
 * Checks that UriModelLoader accepts only MediaStore image content URIs and rejects other content
 * providers and file URIs. The load data built for an accepted URI is keyed by an ObjectKey of the
 * URI alone. Its fetcher reports the data class that was passed to the constructor.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import keys.ObjectKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriModelLoaderTest {

    @Test
    public void handlesMediaStoreUrisAndKeysThemByTheUri() {
        UriModelLoader loader = new UriModelLoader(RuntimeEnvironment.getApplication(), null, null, Object.class);
        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        assertTrue(loader.handles(image));
        assertFalse(loader.handles(Uri.parse("content://com.example.files/7")));
        assertFalse(loader.handles(Uri.parse("file:///sdcard/a.png")));

        // The 100 x 50 size is arbitrary here; the key must still equal one built from the URI
        // without any size.
        ModelLoader.LoadData data = loader.buildLoadData(image, 100, 50, new Options());
        assertEquals(new ObjectKey(image), data.sourceKey);
        assertEquals(Object.class, data.fetcher.getDataClass());
    }
}
