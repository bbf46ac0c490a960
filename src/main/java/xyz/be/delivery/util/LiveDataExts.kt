/*
 * Merges two LiveData streams into one that emits a Pair of their latest values. combineLiveData
 * registers both sources on a MediatorLiveData and keeps each source's newest value in its own Ref
 * holder. After every update it calls emitPairIfReady, which publishes only when both holders are
 * non-null. As with any MediatorLiveData, the sources are observed only while the returned
 * LiveData has active observers.
 */
package xyz.be.delivery.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

/**
 * Combines two LiveData instances into a single LiveData containing a Pair of their values.
 * 
 * This function creates a new MediatorLiveData that emits a Pair of values whenever either
 * of the source LiveData instances emits a new value, but only if both sources have emitted a non-null value.
 * 
 * @param A The type of data stored in the first LiveData.
 * @param D The type of data stored in the second LiveData.
 * @param a The first LiveData to combine.
 * @param b The second LiveData to combine.
 * @return A LiveData containing a Pair of values from both source LiveData instances.
 */
fun <A, D> combineLiveData(
		a : LiveData<A>,
		b : LiveData<D>
)
			: LiveData<Pair<A, D>>
{
	val combinedLiveData = MediatorLiveData<Pair<A, D>>()

	// Both holders start null, so nothing is emitted until each source has delivered once. For
	// example, a emits 1 (no output), b emits "x" giving (1, "x"), then a emits 2 giving (2, "x").
	val dataA = Ref.ObjectRef<A?>()
	val dataB = Ref.ObjectRef<D?>()

	fun publishPair()
	{
		emitPairIfReady(
			dataA,
			dataB,
			combinedLiveData
		)
	}

	combinedLiveData.addSource(a)
	{
		// A later null from either source is stored too, which stops emissions until that source
		// is non-null again; a null is never published inside the Pair.
		dataA.element = it
		publishPair()
	}

	combinedLiveData.addSource(b)
	{
		dataB.element = it
		publishPair()
	}


	return combinedLiveData
}

/**
 * Emits a Pair containing values from two LiveData sources if both values are available.
 * 
 * This utility function checks if both data values are available, and if so, creates a Pair
 * containing these values and emits it to the combined LiveData. If either value is null,
 * no emission occurs.
 * 
 * @param T Type of the first data value.
 * @param D Type of the second data value.
 * @param dataA Reference to the most recent value from the first LiveData source.
 * @param dataB Reference to the most recent value from the second LiveData source.
 * @param combinedLiveData The MediatorLiveData to emit the combined Pair to.
 */
private fun <T, D> emitPairIfReady(
		dataA : Ref.ObjectRef<T?>,
		dataB : Ref.ObjectRef<D?>,
		combinedLiveData : MediatorLiveData<Pair<T, D>>
)
{
	val valueA = dataA.element
	val valueB = dataB.element

	if(valueA != null && valueB != null)
	{
		combinedLiveData.value = valueA to valueB
	}
}
