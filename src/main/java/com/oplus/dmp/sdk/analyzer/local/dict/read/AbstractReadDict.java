package com.oplus.dmp.sdk.analyzer.local.dict.read;

import com.oplus.dmp.sdk.analyzer.local.dict.reader.AbstractReader;
import com.oplus.dmp.sdk.analyzer.normalize.INormalize;
import com.oplus.dmp.sdk.analyzer.normalize.UpperToLowerNormalize;
import com.oplus.dmp.sdk.common.exception.IllegalArgumentException;
import com.oplus.dmp.sdk.common.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * abstract document reading loading
 *
 */
public abstract class AbstractReadDict<T> {
    private static final String TAG = "AbstractReadDict";

    /**
     * The valid information contained in the lexicon
     */
    public T mData;

    private AbstractReader mFileReader;

    private INormalize mNormalize;

    /**
     * Uses UpperToLowerNormalize on every line before handleLine.
     */
    public AbstractReadDict(T data, AbstractReader fileReader) {
        this(data, fileReader, new UpperToLowerNormalize());
    }

    /**
     * data and fileReader must be non-null (error codes 3 and 4). normalize may be null, and then
     * lines reach handleLine unchanged.
     */
    public AbstractReadDict(T data, AbstractReader fileReader, INormalize normalize) {
        if (data == null) {
            throw new IllegalArgumentException("when create AbstractDictFileReader,data is empty",
                    3);
        }
        if (fileReader == null) {
            throw new IllegalArgumentException("when create AbstractDictFileReader,fileReader is Empty",
                    4);
        }
        mData = data;
        mFileReader = fileReader;
        mNormalize = normalize;
    }

    /**
     * returns an array of valid information contained in the dictionary file
     *
     * @return return the data type information in the lexicon file
     */
    public T getDict() {
        return mData;
    }


    /**
     * initialize the preparation :
     * open the stream and read every line into the dictionary data
     *
     * @return true/false
     */
    public boolean initDict() throws IllegalArgumentException {
        Logger.d(TAG, "entry initDict");

        // Clearing first makes a second initDict reload the data instead of appending to it.
        clear(mData);

        //try-with-resource Automatically release resources
        try (Reader inputStreamReader = mFileReader.getReader();
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader);) {
            String lineTxt;
            // readLine strips line terminators, and empty lines are still passed to handleLine.
            while ((lineTxt = bufferedReader.readLine()) != null) {
                if (mNormalize != null) {
                    lineTxt = mNormalize.normalize(lineTxt);
                }
                handleLine(lineTxt, mData);
            }
        } catch (IOException e) {
            Logger.e(TAG, "init dict failure getDictList:due to IOException:", e);
            return false;
        }

        return true;
    }

    /**
     * clear the dictionary data
     *
     * @param data T
     */
    public abstract void clear(T data);


    /**
     * handle one line of the dictionary file and put its content into the data
     *
     * @param line word
     * @param data T
     */
    public abstract void handleLine(String line, T data);

}
