// Stand-in for kotlinx.coroutines' Flow: the real Flow.
package dg

typealias e_2<T> = kotlinx.coroutines.flow.Flow<T>
