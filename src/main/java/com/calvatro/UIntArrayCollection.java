/*
 * Read-only Collection view over an int array whose elements come out as boxed UIntValue objects.
 * Instance methods delegate to static helpers that take the raw array, and the iterator boxes each
 * int as it is read. Every mutating method throws UnsupportedOperationException, and the array is
 * kept by reference, so changes made through the caller's array show through.
 */
package com.calvatro;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class UIntArrayCollection implements Collection, AttributeIterable {
   /**
    * Defaults to an empty array, so a no-arg instance has size 0 and isEmpty true.
    */
   private int[] storage = new int[0];

   public UIntArrayCollection() {
   }

   public UIntArrayCollection(int[] storage) {
      Intrinsics.checkNotNullParameter(storage, "storage");
      this.storage = storage;
   }

   @Override
   public Object[] toArray() {
      return ArrayHelper.toArray((Collection)this);
   }

   @Override
   public Object[] toArray(Object[] array) {
      Intrinsics.checkNotNullParameter(array, "array");
      return ArrayHelper.toArrayInto((Collection)this, array);
   }

   /**
    * The result comes straight from kotlin.collections.d.D on the raw array; contains sends
    * unboxed UIntValue elements here.
    */
   public static boolean containsInArray(int[] storage, int element) {
      return kotlin.collections.d.D(storage, element);
   }

   /**
    * Returns true for an empty argument; otherwise it stops at the first element that is not a
    * UIntValue or fails the d.D check, so elements ["x"] returns false at once.
    */
   public static boolean containsAllInArray(int[] storage, Collection<UIntValue> elements) {
      Intrinsics.checkNotNullParameter(elements, "elements");
      boolean result = true;
      Iterable iterable = (Iterable)elements;
      boolean allFound;
      if (!((Collection)iterable).isEmpty()) {
         scan: {
            Iterator iterator = iterable.iterator();

            while(true) {
               // The loop ran out without a miss, so allFound takes result, still true.
               if (!iterator.hasNext()) {
                  allFound = result;
                  break scan;
               }

               Object element = iterator.next();
               boolean found;
               if (element instanceof UIntValue) {
                  found = kotlin.collections.d.D(storage, ((UIntValue)element).unbox());
               } else {
                  found = false;
               }

               if (!found) {
                  break;
               }
            }

            // Reached only through the break taken on a miss.
            allFound = false;
         }

         if (!allFound) {
            result = false;
         }

         return result;
      } else {
         allFound = true;
         return allFound;
      }
   }

   /**
    * Matches only another UIntArrayCollection whose storage Intrinsics.areEqual accepts; anything
    * else, including null, gives false.
    */
   public static boolean equalsArray(int[] storage, Object other) {
      boolean result;
      matched: {
         if (other instanceof UIntArrayCollection) {
            if (Intrinsics.areEqual(storage, ((UIntArrayCollection)other).getStorage())) {
               break matched;
            }
         }

         result = false;
         return result;
      }

      result = true;
      return result;
   }

   public static int lengthOf(int[] storage) {
      return storage.length;
   }

   /**
    * The hash depends on the array contents.
    */
   public static int hashOfArray(int[] storage) {
      return Arrays.hashCode(storage);
   }

   public static boolean isEmptyArray(int[] storage) {
      boolean empty;
      if (storage.length == 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   public static Iterator<UIntValue> iteratorOfArray(int[] storage) {
      return (Iterator)(new UIntArrayCollection.UIntArrayIterator(storage));
   }

   /**
    * Storage {1, 2} prints UIntArray(storage=[1, 2]); the raw ints print signed, so a stored -1
    * appears as -1.
    */
   public static String stringOfArray(int[] storage) {
      return "UIntArray(storage=" + Arrays.toString(storage) + ")";
   }

   public boolean containsValue(int element) {
      return containsInArray(this.storage, element);
   }

   public boolean add(Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public boolean addAll(Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public void clear() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   /**
    * Any element that is not a UIntValue, including null, is reported absent without reading
    * storage.
    */
   public final boolean contains(Object element) {
      boolean result;
      if (element instanceof UIntValue) {
         result = this.containsValue(((UIntValue)element).unbox());
      } else {
         result = false;
      }

      return result;
   }

   public boolean containsAll(Collection elements) {
      Intrinsics.checkNotNullParameter(elements, "elements");
      return containsAllInArray(this.storage, elements);
   }

   public boolean equals(Object other) {
      return equalsArray(this.storage, other);
   }

   public final int[] getStorage() {
      return this.storage;
   }

   public int hashCode() {
      return hashOfArray(this.storage);
   }

   public boolean isEmpty() {
      return isEmptyArray(this.storage);
   }

   public Iterator<UIntValue> iterator() {
      return iteratorOfArray(this.storage);
   }

   public int storageLength() {
      return lengthOf(this.storage);
   }

   public boolean remove(Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public boolean removeAll(Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public boolean retainAll(Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   /**
    * Size is the raw array length.
    */
   public int size() {
      return this.storageLength();
   }

   public String toString() {
      return stringOfArray(this.storage);
   }

   /**
    * Walks the array once from index 0; position only grows, so an iterator cannot be restarted.
    */
   private static final class UIntArrayIterator implements Iterator, AttributeIterable {
      private final int[] values;
      private int position;

      public UIntArrayIterator(int[] array) {
         Intrinsics.checkNotNullParameter(array, "array");
         this.values = array;
      }

      public int nextUnsigned() {
         int index = this.position;
         int[] array = this.values;
         // Past the end, NoSuchElementException carries the current position, for example "3" for
         // a 3-element array.
         if (index < array.length) {
            this.position = index + 1;
            return UIntValue.fromRaw(array[index]);
         } else {
            throw new NoSuchElementException(String.valueOf(this.position));
         }
      }

      public boolean hasNext() {
         int index = this.position;
         int[] array = this.values;
         return index < array.length;
      }

      public Object next() {
         // The raw int goes through UIntValue.fromRaw in nextUnsigned and is then boxed by
         // UIntValue.box.
         return UIntValue.box(this.nextUnsigned());
      }

      public void remove() {
         throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
   }
}
