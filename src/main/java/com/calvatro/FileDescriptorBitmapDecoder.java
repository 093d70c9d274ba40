/*
 * SourceDecoder that decodes ParcelFileDescriptor input into a Bitmap through the wrapped a_2
 * delegate. handles first applies a size limit for certain devices and then asks the delegate
 * whether it accepts the descriptor; decode passes everything straight to the delegate.
 */
package com.calvatro;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.resource.bitmap.a_2;

import java.io.IOException;

public final class FileDescriptorBitmapDecoder implements SourceDecoder<ParcelFileDescriptor, Bitmap> {
    private final a_2 delegate;

    public FileDescriptorBitmapDecoder(a_2 delegate) {
        this.delegate = delegate;
    }

    // On these manufacturers' devices, descriptors larger than 512 MiB are not decoded.
    private boolean isDescriptorSafe(ParcelFileDescriptor parcelFileDescriptor) {
        String manufacturer = Build.MANUFACTURER;
        // getStatSize returns -1 for descriptors that are not regular files, so those always pass
        // this check.
        if (("HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer)) && parcelFileDescriptor.getStatSize() > 536870912) {
            return false;
        }
        return true;
    }

    @Override // com.calvatro.SourceDecoder
    public DecodedResource<Bitmap> decode(ParcelFileDescriptor parcelFileDescriptor, int width, int height, OptionSet options) throws IOException {
        // The size check is not repeated here; decode relies only on the delegate.
        return this.delegate.d(parcelFileDescriptor, width, height, options);
    }

    @Override // com.calvatro.SourceDecoder
    public boolean handles(ParcelFileDescriptor parcelFileDescriptor, OptionSet options) {
        // The size check runs first, so the delegate's o is never called for a refused descriptor.
        return isDescriptorSafe(parcelFileDescriptor) && this.delegate.o(parcelFileDescriptor);
    }
}
