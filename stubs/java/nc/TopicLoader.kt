// Stand-in for RevenueCat's topic loader: reads topic values from its repository.
package nc

import uc.TopicRepository

class TopicLoader(val repository: TopicRepository)
