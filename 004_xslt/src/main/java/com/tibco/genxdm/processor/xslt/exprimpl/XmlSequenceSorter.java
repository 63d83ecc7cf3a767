package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;

import org.genxdm.xpath.v20.err.ExprException;

/* package */final class XmlSequenceSorter
{

    private XmlSequenceSorter()
    {
    }

    /**
     * Sorts objects in place by the parallel keys array; keys is reordered in step with objects,
     * so objects must allow set(). Both must have the same length, which only the assert checks.
     */
    public static <E> void sort(final List<E> objects, final Comparable[] keys) throws ExprException
    {
        // A size mismatch is caught only when assertions are enabled.
        assert objects.size() == keys.length;

        if (keys.length == 0)
        {
            return;
        }

        if (objects.size() >= 1)
        {
            // Scratch arrays are allocated once and shared by every recursive call; each call
            // touches only its own [left, right] slice.
            final Comparable[] auxKeyValues = new Comparable[keys.length];
            final Object[] auxObjects = new Object[objects.size()];
            mergesort(keys, auxKeyValues, objects, auxObjects, 0, objects.size() - 1);
        }
    }

    @SuppressWarnings("unchecked")
    private static void mergesort(final Comparable[] keyValues, final Comparable[] auxKeyValues, @SuppressWarnings("rawtypes") final List objects, final Object[] auxObjects, final int left, final int right)
        throws ExprException
    {
        // Recur only when there are atleast 2 elements

        if (right > left)
        {
            // Example: left=0, right=4 gives mid=2, so the lower half is [0..2] and the upper half
            // is [3..4].
            final int mid = (right + left) / 2;
            mergesort(keyValues, auxKeyValues, objects, auxObjects, left, mid);
            mergesort(keyValues, auxKeyValues, objects, auxObjects, (mid + 1), right);

            // Move lower half of data into temporary arrays
            int i;
            // After this loop i == left, which is where the merge starts reading the lower half.
            for (i = (mid + 1); i > left; i--)
            {
                auxKeyValues[i - 1] = keyValues[i - 1];
                auxObjects[i - 1] = objects.get(i - 1);
            }

            // Move upper half of data into temporary arrays in reverse order
            int j;
            // Example: mid=2, right=4 puts keys[3] at aux[4] and keys[4] at aux[3]. The merge
            // checks each index against mid, so it never reads past the end of either half.
            // After this loop j == right.
            for (j = mid; j < right; j++)
            {
                auxKeyValues[(right + mid - j)] = keyValues[j + 1];
                auxObjects[(right + mid - j)] = objects.get(j + 1);
            }

            // Merge both halves from the temporary arrays back into place
            for (int k = left; k <= right; k++)
            {
                // On equal keys the element comes from the lower half, which keeps input order.
                if (i <= mid && (j <= mid || auxKeyValues[i].compareTo(auxKeyValues[j]) <= 0))
                {
                    keyValues[k] = auxKeyValues[i];
                    objects.set(k, auxObjects[i]);
                    i++;
                }
                else
                {
                    keyValues[k] = auxKeyValues[j];
                    objects.set(k, auxObjects[j]);
                    j--;
                }
            }
        }
    }
}
