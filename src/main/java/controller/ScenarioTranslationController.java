/*
 * Generates Java source text for scenario classes and contract classes from scenario definitions,
 * then writes each one as a .java file under a directory read from configuration. A scenario
 * definition comes from scenarioBindingController as one semicolon-separated string: segment 0
 * names the owner class, segment 1 holds the trigger event, and each later segment is one task.
 * translateScenario joins header, annotation, class declaration, expected-event block,
 * parameter-map method, task method and footer, in that order, and publishTranslation overwrites
 * the target file. translateAll and buildAllContract write every active scenario or contract
 * reported by jscenarioBindingController, one file each. All instances share the static
 * controllers and directory handles created when the class loads.
 */
package controller;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import Utils.ConstantsUtil;

public class ScenarioTranslationController{
	/**
	 * Static fields initialise in textual order, so configController must stay above JScenarioDir,
	 * which reads from it while the class loads.
	 */
	public final static ConfigController configController = new ConfigController();
   public final static ScenarioBindingController scenarioBindingController  =new ScenarioBindingController();
   public final static JScenarioBindingController jscenarioBindingController = new JScenarioBindingController();
   public final static EventBindingController eventBindingController =new EventBindingController();

   /**
    * Scenarios and Contracts are built from this value, so they must be declared after it; a
    * missing configuration entry surfaces here at class load.
    */
   public final static String JScenarioDir = configController.read(ConstantsUtil.JScenarioDirectory);
   public final static String ScenariosDir = "/Scenario";
   public final static String IUTContractDir = "/ZalveTo/IUTContract";
   /**
    * Generated scenario sources go in this directory; publishTranslation and deleteScenarios both
    * work on it.
    */
   public final static File Scenarios = new File(JScenarioDir,ScenariosDir);
   /**
    * Generated contract sources go in this directory; publishContract and deleteContracts both
    * work on it.
    */
   public final static File Contracts = new File(JScenarioDir,IUTContractDir);
   public final static File scenarioFile = ScenarioBindingController.scenarioFile;
   public final static File ScenarioMetadataDir = ScenarioBindingController.scenarioDir;
   public final static Properties prop =  new Properties();
   public final static String IUTDir = "IUT";

   public ScenarioTranslationController() {

   }

   /**
    * Removes each entry directly inside Contracts and ignores the boolean each delete returns. If
    * the directory does not exist, listFiles returns null and the loop throws a
    * NullPointerException.
    */
   public void deleteContracts() {
      for(File f:this.Contracts.listFiles()) {
    	  f.delete();
      }
   }



   /**
    * Same as deleteContracts but for the Scenarios directory, with the same null behaviour when
    * the directory is absent.
    */
   public void deleteScenarios() {
	   for(File f:this.Scenarios.listFiles()) {
	    	  f.delete();
	      }
   }

   public void deleteAll() {
	   deleteContracts();
	   deleteScenarios();
   }

   /**
    * Fixed package line and imports that open every generated scenario source; the text does not
    * vary with the scenario.
    */
   public String headerBuilder() {
	   String header = "package Scenario;\n" +
	"import java.util.ArrayList;\n" +
	"import java.util.Arrays;\n" +
	"import java.util.List;\n" +
	"import java.util.Map;\n" +
	"import org.apache.commons.collections4.list.SetUniqueList;\n" +
	"import org.apache.commons.lang3.tuple.Pair;\n" +
	"import ZalveTo.ACLClass.ACLContract;\n" +
	"import ZalveTo.ACLClass.ACLEventExpression;\n" +
	"import ZalveTo.ACLClass.ACLEventType;\n" +
	"import ZalveTo.ACLClass.ForTask;\n" +
	"import ZalveTo.ACLClass.ScenarioTask;\n" +
	"import ZalveTo.classtrn.EventToObserve;\n" +
	"import ZalveTo.classtrn.ObservabilityInformation;\n" +
	"import ZalveTo.classtrn.ScenarioParameter;\n" +
	"import ZalveTo.classtrn.StaticScenarioTaskType;\n" +
	"import Scenario.MyAnnotation.MyAnnotations.Scenario;\n" +
	"import ZalveTo.ACLClass.ChoiceAlternativeTask;\n" +
	"import ZalveTo.classtrn.ConditionToBeChecked;\n" +
	"import ZalveTo.classtrn.ObservabilityInformation;\n" +
	"import ZalveTo.classtrn.ConditionToBeChecked.ObservabilityType;\n" +
	"import ZalveTo.ACLClass.ParallelTask;\n" +
	"import ZalveTo.classtrn.ConditionToBeChecked.Operator;\n";
	   return header;
	   }

	public String annotationBuilder(String scenarioName,String className,String trigger) {
		String annotation = "@Scenario(name=\""+scenarioName+ "\""+",owner="+"\""+className+"\",trigger=\""+trigger+"\")\n";
		return annotation;
	}

	/**
	 * Opens the class body and leaves it open; footerBuilder supplies the closing brace.
	 * EXPECTEDEVENTNAMES is declared final without a value, so the static block from
	 * eventListBuilder must appear in the same class for the output to compile.
	 */
	public String declarationBuilder(String scenarioName,String trigger) {
		String declaration = "public class "+scenarioName +"Scenario extends ZalveTo.ACLClass.ACLScenario{\n"+
	"public static final String SELFNAME =" +"\"" +scenarioName+"Scenario"+ "\";\n"+
	"public static final String TRIGGERNAME="+"\"" +trigger+ "\";\n"+
	"public static final Boolean HASPARAMETERS= true; \n"+
	"public static final List<String> EXPECTEDEVENTNAMES;\n" +
	 "public "+scenarioName+"Scenario"+"(ACLContract ownerContract,ACLEventType trigger) {\n"+
	 "super(ownerContract, trigger);\n"+
	 "}\n";
		return declaration;
	}

	public String oneEventBuilderHelper(String event) {
		String oneEvent = "expectedEvents.add(\""+event+"\");\n";
		return oneEvent;
	}

	/**
	 * Emits a static initializer that adds each name in list order and then wraps the list with
	 * SetUniqueList, so in the generated class the names ["a","b","a"] end up as [a, b]. An empty
	 * input yields an empty list.
	 */
	public String eventListBuilder(List<String> eventList) {
		String eventListStatic = "";
		String mainBody = "";
		for(String event:eventList)
			mainBody = mainBody+oneEventBuilderHelper(event);
		eventListStatic = "static{\nList<String> expectedEvents=new ArrayList<String>();\n"+mainBody+"EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(expectedEvents);\n}\n";
		return eventListStatic;
	}

	/**
	 * Takes the text between the first "(" and the first ")" of the task, splits it on commas, and
	 * looks up each trimmed name in the trigger map. Names that are not found are skipped. Every
	 * match adds "parameterMap.get(TRIGGERNAME).get(i)," with a trailing comma. Example: map {u=0,
	 * p=1} and task "'send'(p, x)" give "parameterMap.get(TRIGGERNAME).get(1),". A task with no
	 * "(" gives "".
	 */
	public String singleTaskParamaterMapBuilder(Map<String,Integer> triggerParamaterMap,String task) {
		String taskParameter ="";
		if(task.indexOf("(")!=-1)
	    taskParameter = task.substring(task.indexOf("(")+1,task.indexOf(")"));
		String[] taskParameters = taskParameter.split(",");
		String params="";
	    if(taskParameters.length>=1) {
	    	for(String parameter:taskParameters) {
	    		Integer paramIndex = triggerParamaterMap.get(parameter.trim());
	    		if(paramIndex!=null)
                     params = params+"parameterMap.get(TRIGGERNAME).get("+paramIndex+"),";
	    	}
	    	return params;
	    }
	    else
	    	return  params;
	}

	/**
	 * The trailing comma from singleTaskParamaterMapBuilder lets the loop parameter be appended
	 * directly as the last argument. Example: "…get(1)," followed by new ScenarioParameter(null,
	 * Pair.of("items", parameterMap.get(TRIGGERNAME).get(0))).
	 */
	public String singleLoopTaskParamaterMapBuilderHelper(final Map<String,Integer> triggerParamaterMap,final String task,final String loopConditionMethod,final Integer loopInstanceindex) {
		String params = singleTaskParamaterMapBuilder(triggerParamaterMap,task);
		params = params+"new ScenarioParameter(null, Pair.of(\""+ loopConditionMethod+"\", parameterMap.get(TRIGGERNAME).get("+loopInstanceindex+")))";
		return params;
	}

	/**
	 * Returns the parameterMap.put lines for one task, keyed by event names taken from between
	 * single quotes. The branches are tested in the same order as singleTasksBuilderHelper uses,
	 * LOOP then CHOICE then PARALLEL, so a task is never handled by two branches.
	 */
	public String singleParameterMapBuilderHelper(final Map<String,Integer> triggerParamaterMap,final String taskContent) {
		String result="";
		if(isForLoop(taskContent)) {
			// For "LOOP(o.items(p)){'a'(x),'b'(y)}" the body is "'a'(x),'b'(y)", which splits on
			// ")," into "'a'(x" and "'b'(y)".
			String loopContent =taskContent.substring(taskContent.indexOf("{")+1, taskContent.indexOf("}"));
			 String[] loopEvents = loopContent.split("\\),");
			 // The second substring reuses indexes from the full task text, which works because
			 // "(" and the first ")" both come before "{". In the example this yields "o.items(",
			 // so the instance is "o" and the method is "items".
			 String loopCondition= taskContent.substring(0, taskContent.indexOf("{")).substring(taskContent.indexOf("(")+1, taskContent.indexOf(")"));
			 String loopInstance = loopCondition.substring( 0,loopCondition.lastIndexOf(".")).trim();
			 Integer loopInstanceindex = triggerParamaterMap.get(loopInstance);
			 String loopConditionMethod =    loopCondition.substring(loopCondition.lastIndexOf(".")+1, loopCondition.lastIndexOf("(")).trim();
			 // Every loop event gets an entry, even when none of its arguments are trigger
			 // parameters, because the loop-condition parameter is always appended.
			 for(String event:loopEvents) {
				 String params  = singleLoopTaskParamaterMapBuilderHelper(triggerParamaterMap,event,loopConditionMethod,loopInstanceindex);
				 result = result+"parameterMap.put("+"\""+event.substring(event.indexOf("'")+1,event.lastIndexOf("'"))+"\""+", new ArrayList<>(Arrays.asList("
					+params+")));"+"\n";
			 }
			 return result;
		}
		else if(isChoiceAlternative(taskContent)) {
			// Each piece is cut from its own "{", so a piece without "{" throws. The closing ")"
			// removed by the ")," split is added back so singleTaskParamaterMapBuilder can find
			// the argument list.
			String[] choiceContents = taskContent.split("}");
			for(String choice:choiceContents) {
				choice=choice.substring(choice.indexOf("{"));
				String[] events = choice.split("\\),");
				for(String event:events) {
					String params = singleTaskParamaterMapBuilder(triggerParamaterMap,event+")");
					// Only events with at least one matched parameter get an entry. Dropping two
					// characters removes the trailing comma and the ")" of the last get(i); the
					// ")" at the front of "))));" restores that parenthesis, so the brackets stay
					// balanced.
					if(params.length()>2)
					result = result+"parameterMap.put("+"\""+event.substring(event.indexOf("'")+1,event.lastIndexOf("'"))+"\""+", new ArrayList<>(Arrays.asList("
							+params.substring(0, params.length()-2)+"))));"+"\n";
				}
			}
			return result;
		}else if(isParallel(taskContent)) {
			// Same extraction as the CHOICE branch, applied to each block of a PARALLEL task.
			String[] parallelContents = taskContent.split("}");
			for(String choice:parallelContents) {
				choice=choice.substring(choice.indexOf("{"));
				String[] events = choice.split("\\),");
				for(String event:events) {
					String params = singleTaskParamaterMapBuilder(triggerParamaterMap,event+")");
					if(params.length()>2)
					result = result+"parameterMap.put("+"\""+event.substring(event.indexOf("'")+1,event.lastIndexOf("'"))+"\""+", new ArrayList<>(Arrays.asList("+params.substring(0, params.length()-2)+"))));"+"\n";
				}
			}
			return result;
		} else {
			// A plain task is a single event. An entry is written only when one of its arguments
			// matches a trigger parameter, and the same two-character trim applies.
			String params = singleTaskParamaterMapBuilder(triggerParamaterMap,taskContent);
			if(params.length()>2)
				result ="parameterMap.put("+"\"" +taskContent.substring(taskContent.indexOf("'")+1, taskContent.lastIndexOf("'"))+"\""+", new ArrayList<>(Arrays.asList("+params.substring(0, params.length()-2)+"))));" +"\n";
			else
				result="";
			return result;
		}
	}

	/**
	 * Plain substring tests on the raw task text, so an event name containing one of these
	 * keywords also changes how the task is classified.
	 */
	public boolean isForLoop(String taskContent) {
		return taskContent.contains("LOOP");
	}

	public boolean isChoiceAlternative(String taskContent) {
		return taskContent.contains("CHOICE");
	}

	public boolean isParallel(String taskContent) {
		return  taskContent.contains("PARALLEL");
	}

	/**
	 * Produces one untyped ScenarioParameter per trigger argument. The two-character trim and the
	 * "))))" work as in singleParameterMapBuilderHelper. Example: length 2 gives new
	 * ScenarioParameter(null),new ScenarioParameter(null), closed by "))));". The length is never
	 * 0 because triggerParameterMapLength always returns at least 1.
	 */
	public String triggerParameterMapBuilderHelper(Integer triggerParamaterMapLength) {
		String s="";
		for(int i=0;i<triggerParamaterMapLength;i++) {
			s=s+"new ScenarioParameter(null)"+",";
		}
		String result = "parameterMap.put(TRIGGERNAME, new ArrayList<>(Arrays.asList(" + s.substring(0, s.length()-2)+"))));"+"\n";
		return result;
	}

	/**
	 * Counts the commas in the fire-event implementation text found for the trigger's class. For
	 * example, text split into "a,b,c" gives 2. The className argument is not read.
	 */
	public int getParameterNumber(String className,String trigger) {
		String realClassName = jscenarioBindingController.classLookUp(trigger);
		String triggerStr = eventBindingController.getFireEventImplementation(realClassName, trigger);
		return triggerStr.split(",").length-1;

	}

	/**
	 * Maps each trimmed parameter name to its position. Example: "login(u, p)" gives {u=0, p=1}. A
	 * repeated name keeps its last index, and "f()" gives {""=0}.
	 */
	public Map<String,Integer> triggerParameterMapBuilder(final String trigger){
		Map<String,Integer> triggerParameterMap = new HashMap<>();
		String parameters = trigger.substring(trigger.indexOf("(")+1, trigger.indexOf(")"));
		String[] paramaterNames = parameters.split(",");
		for(int i=0;i<paramaterNames.length;i++) {
			triggerParameterMap.put(paramaterNames[i].trim(), i);
		}
		return triggerParameterMap;
	}

	/**
	 * Split on "" still yields one element, so a trigger with no parameters counts as 1 and
	 * receives one null ScenarioParameter.
	 */
	public Integer triggerParameterMapLength(final String trigger){
		String parameters = trigger.substring(trigger.indexOf("(")+1, trigger.indexOf(")"));
		String[] paramaterNames = parameters.split(",");
		return paramaterNames.length;
	}

	public static  void main(String[] args) {
		// Prints "d", the instance part left of the last dot in the sample condition.
		String loopCondition="d.get";
		System.out.println(loopCondition.substring( 0,loopCondition.lastIndexOf(".")).trim());
	}

	/**
	 * Builds the initializeParameterMap override. The trigger entry is written first, then the
	 * entries for each task in order; each call to getWholeTriggerEvent re-reads the scenario
	 * content.
	 */
	public String parameterMapBuilder(final String scenarioName) {
		String[] taskContents = getTaskContents(scenarioName);
		String parameterMap =  "@Override\n" + "protected void initializeParameterMap() {\n";
		Map<String,Integer> triggerParameterMaps = triggerParameterMapBuilder(getWholeTriggerEvent(scenarioName));
		Integer triggerParamaterMapLength = triggerParameterMapLength(getWholeTriggerEvent(scenarioName));
		String triggerParameterMap = triggerParameterMapBuilderHelper(triggerParamaterMapLength);
		parameterMap = parameterMap+triggerParameterMap;
		for(String task:taskContents) {
			parameterMap=parameterMap+singleParameterMapBuilderHelper(triggerParameterMaps,task);
		}
		return parameterMap+"}\n";
	}

	/**
	 * Returns the trigger positions of the arguments in the condition's first parentheses, in
	 * order, skipping unknown names. Example: condition "o.items(p)" with map {o=0, p=1} gives
	 * [1]. The receiver "o" is not included, because only the text inside the parentheses is
	 * scanned.
	 */
	public List<Integer> getObserverParameterIndexMap(final String scenarioName, final String conditionToBeCheck){
		List<Integer> observerParameterIndexMap = new ArrayList<>();
		Map<String,Integer> triggerParameterMaps = triggerParameterMapBuilder(getWholeTriggerEvent(scenarioName));
		String conditionParameter = conditionToBeCheck.substring(conditionToBeCheck.indexOf("(")+1, conditionToBeCheck.indexOf(")")).trim();
		String paramaters[] = conditionParameter.split(",");
		if(paramaters.length>=1) {
	    	for(String parameter:paramaters) {
	    		Integer paramIndex = triggerParameterMaps.get(parameter.trim());
	    		if(paramIndex!=null) {
                    observerParameterIndexMap.add(paramIndex);
	    		}
	    	}
	    	return observerParameterIndexMap;
	    }
	    else
	    	return  observerParameterIndexMap;
	}

	/**
	 * The input must not be empty. On "" the lastIndexOf call returns -1 and substring throws,
	 * which is why both callers check size()>0 first. Example: [1,2] gives new
	 * ArrayList<Object>(Arrays.asList(…get(1),…get(2))), followed by a trailing comma for the next
	 * argument.
	 */
	public String observerParameterIndexMapBuilder(List<Integer> observerParameterIndexMap) {
		String result = "";
		for(Integer parameterIndex:observerParameterIndexMap) {
			String temp ="parameterMap.get(TRIGGERNAME).get("+parameterIndex+"),";
			result = result+temp;
		}
		result = result.substring(0, result.lastIndexOf(","));
		result = "new ArrayList<Object>(Arrays.asList("+result+")),";
		return result;
	}

	/**
	 * Emits a ForTask named st<n>. A StaticScenarioTaskType is created inside a generated for-loop
	 * and always uses number n+1, which is why taskBuilder advances by 2 after a loop. The
	 * observeIndex argument is replaced by the trigger position of the loop receiver; if that name
	 * is missing, the null result fails when unboxed to int.
	 */
	public String singleLoopTaskBuilderHelper(int taskNumber,String taskContent,int observeIndex,String scenarioName) {
		String taskName = "st"+taskNumber;
		// The condition is cut up to "){", so it keeps its arguments. "LOOP(o.items(p)){…}" gives
		// "o.items(p)", unlike the first-")" cut used in singleParameterMapBuilderHelper.
		String loopCondition= taskContent.substring(0, taskContent.indexOf("{")).substring(taskContent.indexOf("(")+1, taskContent.indexOf("){"));
		String loopContent =  taskContent.substring(taskContent.indexOf("{")+1, taskContent.indexOf("}"));
		String[] loopEvents = loopContent.split("\\),");
		String loopConditionMethod = loopCondition.substring(loopCondition.lastIndexOf(".")+1, loopCondition.lastIndexOf("(")).trim();
		observeIndex = triggerParameterMapBuilder(getWholeTriggerEvent(scenarioName)).get(loopCondition.substring(0, loopCondition.lastIndexOf(".")).trim());
		List<Integer> observerParameterIndexMap =getObserverParameterIndexMap(scenarioName,loopCondition);
		String observerParameter ="";
		if(observerParameterIndexMap.size()>0) {
			observerParameter = observerParameterIndexMapBuilder(observerParameterIndexMap);
		}else {
			observerParameter ="new ArrayList<Object>(),";
		}

		String taskDeclaration ="ForTask " + taskName  + " = new ForTask(this, "+taskNumber + ", new ObservabilityInformation(Pair.of(\""+ loopConditionMethod+ "\", parameterMap.get(TRIGGERNAME).get("+observeIndex+")), " + observerParameter +"ObservabilityType.VALUETYPE));\n";
		String forTasksParameterMapping = "";
		String forTasksMainBody = "";
		for(int i=0;i<loopEvents.length;i++) {
			// Every loop event is registered against the same receiver index.
			forTasksParameterMapping = forTasksParameterMapping + taskName+".addEventParameterIndexInformation(\""+loopEvents[i].substring(loopEvents[i].indexOf("'")+1,loopEvents[i].lastIndexOf("'"))+"\", "+observeIndex+");\n";
			if(i==0) {
				// The extra ")" closes the observeEvent( call opened on the repeated task below,
				// and later events chain onto its result with .and; the final ");" is appended
				// there.
				forTasksMainBody = forTasksMainBody + "new EventToObserve(\"" + loopEvents[i].substring(loopEvents[i].indexOf("'")+1,loopEvents[i].lastIndexOf("'")) + "\", 1))";
			}else {
				forTasksMainBody = forTasksMainBody +".and(new EventToObserve(\""+loopEvents[i].substring(loopEvents[i].indexOf("'")+1,loopEvents[i].lastIndexOf("'"))+"\"))";
			}
		}
		String taskToRepeat = "ScenarioTask taskToBeRepeated;\nInteger numberOfTimesTaskisTobeRepeated = " + taskName + ".getNumberOfForTaskConstituents();\n";
		String taskToRepeatLoop =  "for (int i = 0; i < numberOfTimesTaskisTobeRepeated; i++) {\ntaskToBeRepeated = new StaticScenarioTaskType(this, " + (taskNumber + 1) + ");\n";
		forTasksMainBody = "taskToBeRepeated.addACLEventProcessorToTask(new ACLEventExpression(taskToBeRepeated, EventProcessorState.CREATED).observeEvent(" +  forTasksMainBody
								+");\n" +  taskName +".setTaskToBeRepeated(taskToBeRepeated,i);\n}\n";
		String footer = "getConstituentsEventProcessors().add(" + taskName +");\n";
		return taskDeclaration+forTasksParameterMapping+taskToRepeat +taskToRepeatLoop + forTasksMainBody + footer;
	}

	/**
	 * Emits a ConditionToBeChecked followed by a ChoiceAlternativeTask. The condition must consist
	 * of space-separated tokens such as "o.isOk(p) EQUALS true": token 0 is the observed call,
	 * token 1 is appended to "Operator.", and token 2 is written into the source as it stands. The
	 * choice block runs from the first "{" to the first "}", and the alternative block from the
	 * last "{" to the last "}".
	 */
	public String singleChoiceAlternativeTaskBuilderHelper(int taskNumber,String taskContent,int observeIndex,String scenarioName) {
		String taskName = "st"+taskNumber;
		String choiceCondition = taskContent.substring(0, taskContent.indexOf("{")).substring(taskContent.indexOf("(")+1, taskContent.indexOf("){"));
		String choiceBlockContent  =  taskContent.substring(taskContent.indexOf("{"), taskContent.indexOf("}"));
		String[] choiceBlockEvents = choiceBlockContent.split("\\),");
		String alternativeBlockContent =  taskContent.substring(taskContent.lastIndexOf("{"), taskContent.lastIndexOf("}"));
		String[] alternativeBlockEvents = alternativeBlockContent.split("\\),");
		String[] conidtionExtracted =  choiceCondition.split(" ");
		String conditionName = conidtionExtracted[0].substring(conidtionExtracted[0].lastIndexOf(".")+1, conidtionExtracted[0].lastIndexOf("(")).trim();
		// As in the loop builder, the argument is replaced by the trigger position of the receiver
		// in token 0.
		observeIndex = triggerParameterMapBuilder(getWholeTriggerEvent(scenarioName)).get(conidtionExtracted[0].substring(0, conidtionExtracted[0].lastIndexOf(".")).trim());
		String operator = conidtionExtracted[1];
		String expectedCondition = conidtionExtracted[2];
		String operationType  = "";
		// Only the literal words true or false select boolean observation; any other expected
		// value is compared as a value.
		if(expectedCondition.equals("true")|| expectedCondition.equals("false")) {
			operationType = "ObservabilityType.BOOLEANTYPE";
		}else {
			operationType = "ObservabilityType.VALUETYPE";
		}

		List<Integer> observerParameterIndexMap =getObserverParameterIndexMap(scenarioName,conidtionExtracted[0]);
		String observerParameter ="";
		if(observerParameterIndexMap.size()>0) {
			observerParameter = observerParameterIndexMapBuilder(observerParameterIndexMap);
		}else {
			observerParameter ="new ArrayList<Object>(),";
		}

		String conditionToCheck = "ConditionToBeChecked "+conditionName+"Condition =new ConditionToBeChecked(new ObservabilityInformation(Pair.of(\"" + conditionName + "\", parameterMap.get(TRIGGERNAME).get("+observeIndex+")), " + observerParameter + operationType+")" +", "+ expectedCondition +", Operator."+ operator +");\n";
		String defineTaskName = "ScenarioTask "+ taskName + " = new ChoiceAlternativeTask(this, "+taskNumber+", "+  conditionName+"Condition);\n";
		String choichBlock = "";
		String alternativeBlock = "";

		for(int i=0;i<choiceBlockEvents.length;i++) {
			if(i==0) {
				// A block whose first piece has no quoted event produces observeEvent(null); the
				// ")" closes that call, as with real events.
				if(choiceBlockEvents[i].indexOf("'")!=-1) {
				choichBlock = choichBlock + "new EventToObserve(\"" + choiceBlockEvents[i].substring(choiceBlockEvents[i].indexOf("'")+1,choiceBlockEvents[i].lastIndexOf("'")) + "\", 1))";
			    }else {
			    	choichBlock = null+")";
			    }
			}else {
				choichBlock = choichBlock +".and(new EventToObserve(\""+choiceBlockEvents[i].substring(choiceBlockEvents[i].indexOf("'")+1,choiceBlockEvents[i].lastIndexOf("'"))+"\"))";
			}
		}

		for(int i=0;i<alternativeBlockEvents.length;i++) {
			if(i==0) {
				if(alternativeBlockEvents[i].indexOf("'")!=-1) {
				alternativeBlock = alternativeBlock + "new EventToObserve(\"" + alternativeBlockEvents[i].substring(alternativeBlockEvents[i].indexOf("'")+1,alternativeBlockEvents[i].lastIndexOf("'")) + "\", 1))";
				}else {
					alternativeBlock =null+")";
				}
			}else {
				alternativeBlock = alternativeBlock +".and(new EventToObserve(\""+alternativeBlockEvents[i].substring(alternativeBlockEvents[i].indexOf("'")+1,alternativeBlockEvents[i].lastIndexOf("'"))+"\"))";
			}
		}
		choichBlock = "((ChoiceAlternativeTask)"+taskName+")" + ".setChoiceTask(" + "new ACLEventExpression(" + taskName + ", EventProcessorState.CREATED).observeEvent(" + choichBlock + ");"+"\n";
		alternativeBlock = "((ChoiceAlternativeTask)"+taskName+")" + ".setAlternativeTask(" + "new ACLEventExpression(" + taskName + ", EventProcessorState.CREATED).observeEvent(" + alternativeBlock + ");"+"\n";
		String footer = "getConstituentsEventProcessors().add(" + taskName +");\n";
		return conditionToCheck+defineTaskName+choichBlock+alternativeBlock+footer;
	}

	/**
	 * Splitting on "}" yields one piece per block, and each piece keeps its "{" prefix. Example:
	 * "PARALLEL{'a'(x)}{'b'(y)}" gives two pieces, which become sub-tasks numbered n+1 and n+2 and
	 * are chained onto st<n> with addAParallelTask. taskBuilder reserves the same pieces+1
	 * numbers.
	 */
	public String singleParallelTaskBuilderHelper(int taskNumber,String taskContent) {
		String taskName = "st"+taskNumber;
		String parallelTask = "ParallelTask "+taskName + " = new ParallelTask(this, "+taskNumber+");\n";
		String[] parallelBlocks = taskContent.split("}");
		String parallelBlock="";
		String addParallelTask="";
		for(int i=0;i<parallelBlocks.length;i++) {
			String[] blockEvents= parallelBlocks[i].split("\\),");
			String mainBody ="";
			for(int j=0;j<blockEvents.length;j++) {
				if(j==0)
					mainBody = mainBody + "new EventToObserve(\"" + blockEvents[j].substring(blockEvents[j].indexOf("'")+1,blockEvents[j].lastIndexOf("'")) + "\", 1))";
				else
					mainBody = mainBody + ".and(new EventToObserve(\""+blockEvents[j].substring(blockEvents[j].indexOf("'")+1,blockEvents[j].lastIndexOf("'"))+"\"))";
			}
			parallelBlock = parallelBlock +"ScenarioTask parallelTask"+i+"  = new StaticScenarioTaskType(this, "+(taskNumber+i+1)+");\n"+
					"parallelTask"+i+".addACLEventProcessorToTask(new ACLEventExpression(parallelTask"+i+", EventProcessorState.CREATED).observeEvent("+mainBody+");\n";

			addParallelTask = addParallelTask + ".addAParallelTask(parallelTask"+i+")";
		}

		addParallelTask="((ParallelTask)"+taskName+")"+addParallelTask+";\n";

		String footer = "getConstituentsEventProcessors().add(" + taskName +");\n";
		return parallelTask+parallelBlock+addParallelTask+footer;
	}

	/**
	 * Sends the task to the builder for its kind. A plain task becomes one StaticScenarioTaskType
	 * that observes the event between its first and last quote once; "'click'(u)" observes
	 * "click".
	 */
	public String singleTasksBuilderHelper(int taskNumber,String taskContent, final Integer observeIndex,String scenarioName) {
		if(isForLoop(taskContent)) {
			return singleLoopTaskBuilderHelper( taskNumber, taskContent, observeIndex,scenarioName);
		}else if(isChoiceAlternative(taskContent)) {
			return singleChoiceAlternativeTaskBuilderHelper( taskNumber, taskContent, observeIndex,scenarioName);
		}else if(isParallel(taskContent)) {
			return singleParallelTaskBuilderHelper( taskNumber, taskContent);
		}
		else {
			String taskName = "st"+taskNumber;
			String task = "ScenarioTask "+taskName + " = new StaticScenarioTaskType(this,"+taskNumber+");\n";
			String mainBody = taskName+".addACLEventProcessorToTask(new ACLEventExpression("+taskName+", EventProcessorState.CREATED).observeEvent(new EventToObserve(\"" + taskContent.substring(taskContent.indexOf("'")+1, taskContent.lastIndexOf("'"))+"\"" +",1)));\n";
			String footer = "getConstituentsEventProcessors().add("+taskName+");\n";

			return task+mainBody+footer;
		}

	}

	/**
	 * Returns the trigger position of the receiver in the first LOOP or CHOICE task, or 0 when
	 * there is none. The condition is cut at its first ")", so "o.items(p)" gives the receiver
	 * "o". If the name is not a trigger parameter, the result is null.
	 */
	public Integer getObserveIndex(final String scenarioName) {
		Map<String,Integer> triggerParameterMaps= triggerParameterMapBuilder(getWholeTriggerEvent(scenarioName));
		String[] taskContents = getTaskContents(scenarioName);
		Integer observeIndex=0;
		for(String taskContent:taskContents) {
		    if(isForLoop(taskContent)) {
		    	String loopCondition= taskContent.substring(0, taskContent.indexOf("{")).substring(taskContent.indexOf("(")+1, taskContent.indexOf(")"));
		    	String loopInstance = loopCondition.substring( 0,loopCondition.lastIndexOf(".")).trim();
		    	observeIndex =triggerParameterMaps.get(loopInstance);
		    	break;
		    }else if(isChoiceAlternative(taskContent)) {
		    	String choiceCondition = taskContent.substring(0, taskContent.indexOf("{")).substring(taskContent.indexOf("(")+1, taskContent.indexOf(")"));
		    	String observeInstance = choiceCondition.substring(0,choiceCondition.lastIndexOf(".")).trim();
		    	observeIndex=triggerParameterMaps.get(observeInstance);
		    	break;
		    }
		}
		return observeIndex;

    }

	/**
	 * j holds the highest task number used so far, and each task takes j+1. A loop also uses n+1
	 * for its repeated task, and a parallel task uses one number per block. Example: [plain, LOOP,
	 * plain] produces st1, st2 (repeated task 3), then st4.
	 */
	public String taskBuilder(final String scenarioName) {
		String[] taskContents = getTaskContents(scenarioName);
		Integer observeIndex =getObserveIndex(scenarioName);

		String taskInitialization = "@Override\n"+"protected void initializeTasksForScenario(){\n";
		int j=0;
		for(int i=0;i<taskContents.length;i++) {
             taskInitialization =taskInitialization+singleTasksBuilderHelper(j+1,taskContents[i],observeIndex,scenarioName);
             if(isForLoop(taskContents[i])) {
            	 j=j+2;
            }else if(isParallel(taskContents[i])) {
            	String[] taskParallelContents = taskContents[i].split("}");
            	j=j+taskParallelContents.length+1;
            }else {
            	j++;
            }
		}
		return taskInitialization+"}\n";
	}

	/**
	 * Adds the accessor overrides that return the constants from declarationBuilder, then the
	 * brace that closes the class opened there.
	 */
	public String footerBuilder() {
		String tail="@Override\n"+
						"public String getListenerName() {\n"
			+"return SELFNAME;\n"
						+"}\n"
			+"@Override\n"
				+"protected Map<String, List<ScenarioParameter>> getParameterMap() {\n"
				+"return this.parameterMap;\n"
				+ "}\n"
			+ "@Override\n"
			+ "protected Boolean scenarioHasParameterizedEvents() {\n"
			+ "return HASPARAMETERS;\n"
			+ "}\n"
			+ "@Override\n"
			+ "public List<String> getExpectedEvents() {\n"
			+ "return EXPECTEDEVENTNAMES;\n"
			+ "}\n"
			+ "@Override\n"
			+ "protected String getExpectedTriggeringEventName() {\n"
			+ "return TRIGGERNAME;\n"
			+ "}\n"

		+ "}\n";


		return tail;
	}

	/**
	 * The content is trimmed, split on ";", and the first two segments (owner and trigger) are
	 * dropped. Example: "h;t;'a'(x);'b'(y)" gives ["'a'(x)", "'b'(y)"]. A semicolon inside a task
	 * would split it into two tasks.
	 */
	public String[] getTaskContents(final String scenarioName) {
		String scenarioContent =  scenarioBindingController.getScenarioContent(scenarioName).trim();
		String[] temp = scenarioContent.split(";");
		List<String> tempList = new ArrayList<>();
		for(int i=2;i<temp.length;i++) {
			     tempList.add(temp[i]);
		}
		return tempList.toArray(new String[tempList.size()]);
	}

	/**
	 * Returns the text between the first "(" and the last "(" of segment 1, which is the event
	 * name when the trigger is written as an event call wrapped in one outer pair of parentheses.
	 * Example: "T(login(u, p))" gives "login".
	 */
	public String getTriggerEvent(final String scenarioName) {
		String scenarioContent =  scenarioBindingController.getScenarioContent(scenarioName);
		String tempTrigger = scenarioContent.split(";")[1];
		return tempTrigger.substring(tempTrigger.indexOf("(")+1, tempTrigger.lastIndexOf("(")).trim();
	}

	/**
	 * Returns the text between the first "(" and the last ")", so "T(login(u, p))" gives "login(u,
	 * p)"; triggerParameterMapBuilder then parses that result.
	 */
	public String getWholeTriggerEvent(final String scenarioName) {
		String scenarioContent =  scenarioBindingController.getScenarioContent(scenarioName);
		String tempTrigger = scenarioContent.split(";")[1];
		return tempTrigger.substring(tempTrigger.indexOf("(")+1, tempTrigger.lastIndexOf(")"));
	}

	/**
	 * Collects quoted event names from every task, in order. Duplicates are kept here, and
	 * SetUniqueList drops them in the generated class. Example: "LOOP(o.items(p)){'a'(x),'b'(y)}"
	 * splits on ")," into "LOOP(o.items(p)){'a'(x" and "'b'(y)}". Neither piece contains both
	 * braces, so "a" and then "b" are added. A single "'click'(u)" adds "click".
	 */
	public List<String> getEventList(final String scenaroName){
		List<String> eventList = new ArrayList<>();
		String[] eventContents = getTaskContents(scenaroName);
		for(String event:eventContents) {
		if(event.split("\\),").length>1) {
			   String[] subEventContents = event.split("\\),");
			   for(String subEvent:subEventContents) {
				   if(subEvent.contains("{")&&subEvent.contains("}")) {
					   // When a piece contains both braces, only the first two "}" pieces are
					   // read, and each adds a name only if it contains a quote.
					   String[] subSubEvents=subEvent.split("}");
					   if(subSubEvents.length>1) {
						   if(subSubEvents[0].indexOf("'")!=-1)
					          eventList.add(subSubEvents[0].substring(subSubEvents[0].indexOf("'")+1, subSubEvents[0].lastIndexOf("'")));
						   if(subSubEvents[1].indexOf("'")!=-1)
							  eventList.add(subSubEvents[1].substring(subSubEvents[1].indexOf("'")+1, subSubEvents[1].lastIndexOf("'")));
					   }else {
						   if(subSubEvents[0].indexOf("'")!=-1)
						          eventList.add(subSubEvents[0].substring(subSubEvents[0].indexOf("'")+1, subSubEvents[0].lastIndexOf("'")));
					   }
				   }
				   else
				        eventList.add(subEvent.substring(subEvent.indexOf("'")+1, subEvent.lastIndexOf("'")));
			   }
		   }
		   else {
			   if(event.contains("{")&event.contains("}")) {
				   String[] subSubEvents=event.split("}");
				   if(subSubEvents.length>1) {
					   if(subSubEvents[0].indexOf("'")!=-1&subSubEvents[0].lastIndexOf("'")!=-1)
				          eventList.add(subSubEvents[0].substring(subSubEvents[0].indexOf("'")+1, subSubEvents[0].lastIndexOf("'")));
					   if(subSubEvents[1].indexOf("'")!=-1&&subSubEvents[1].lastIndexOf("'")!=-1)
						  eventList.add(subSubEvents[1].substring(subSubEvents[1].indexOf("'")+1, subSubEvents[1].lastIndexOf("'")));
				   }else {
					   if(subSubEvents[0].indexOf("'")!=-1&subSubEvents[0].lastIndexOf("'")!=-1)
					          eventList.add(subSubEvents[0].substring(subSubEvents[0].indexOf("'")+1, subSubEvents[0].lastIndexOf("'")));
				   }
			   }
			   else {
				   if(event.contains("'"))
				       eventList.add(event.substring(event.indexOf("'")+1, event.lastIndexOf("'")));
			   }
		   }
		}
		return eventList;
	}

	/**
	 * Reads the second comma field of segment 0 after its last "=", keeps the last dot-separated
	 * part, and appends "Contract". Example: "x,owner=shop.Cart" gives "CartContract", the same
	 * name publishContract uses for "shop.Cart". A segment with no comma throws.
	 */
	public String getContractName(String scenarioName) {
		String scenarioContent = scenarioBindingController.getScenarioContent(scenarioName);
		String temp = scenarioContent.split(";")[0];
		String className = temp.split(",")[1].substring(temp.split(",")[1].lastIndexOf("=")+1, temp.split(",")[1].length());
		String[] classNametemp = className.split("\\.");
		if(classNametemp.length>1) {
		String realClassName = classNametemp[classNametemp.length-1];
		return realClassName+"Contract";
		}else {
			return className+"Contract";
		}
	}

	/**
	 * Same field as getContractName but kept whole, so "x,owner=shop.Cart" gives "shop.Cart".
	 */
	public String getClassName(String scenarioName) {
		String scenarioContent = scenarioBindingController.getScenarioContent(scenarioName);
		String temp = scenarioContent.split(";")[0];
		String className = temp.split(",")[1].substring(temp.split(",")[1].lastIndexOf("=")+1, temp.split(",")[1].length());
		return className;
	}

	/**
	 * The parts must stay in this order: the static block has to follow the declaration that
	 * introduces its final field, and the footer closes the class.
	 */
	public String translateScenario(final String scenarioName) {
		String header = headerBuilder();
		String annotation = annotationBuilder(scenarioName,getContractName( scenarioName),getTriggerEvent(scenarioName));
		String declaration = declarationBuilder( scenarioName, getTriggerEvent(scenarioName));
		String eventList = eventListBuilder(getEventList(scenarioName));
		String parameterMap = parameterMapBuilder(scenarioName);
		String tasks = taskBuilder(scenarioName);
		String footer = footerBuilder();
		return header+annotation+declaration+eventList+parameterMap + tasks + footer;
	}

	/**
	 * The file is named <scenario>Scenario.java and is written to the Scenarios directory. A
	 * missing file is created first; in both branches the FileWriter's false argument truncates
	 * any existing content. IO errors are printed and not rethrown, so the caller cannot tell
	 * whether the write succeeded.
	 */
	public void publishTranslation(final String scenarioName) {
		String file = translateScenario(scenarioName);
		File scenarioFile = new File(Scenarios,File.separator+scenarioName+"Scenario"+".java");
		if(!scenarioFile.exists())
        {
            try {
            	scenarioFile.createNewFile();
                try (FileWriter writer = new FileWriter(scenarioFile, false))
                {
                    writer.write(file);

                }
                catch(IOException ex){
                    ex.printStackTrace();
                }
                }
 catch (IOException e) {
                e.printStackTrace();
            }

        }
        else
        {
            try (FileWriter writer = new FileWriter(scenarioFile, false))
            {
                writer.write(file);

            }
            catch(IOException ex){
                  ex.printStackTrace();
            }
        }

	}

	/**
	 * scenarioUtilsBuilder runs before the active list is read, and each scenario is then written
	 * in list order. IO errors are handled inside publishTranslation, but a parsing exception for
	 * one scenario stops the loop.
	 */
	public void translateAll() {
		jscenarioBindingController.scenarioUtilsBuilder();
		List<String> activeScenarioList = jscenarioBindingController.getActiveScenarioList();
		for(String scenario: activeScenarioList) {
			publishTranslation(scenario);
		}
	}

	/**
	 * The contract text is placed after "IUT.", so "shop.Cart" imports IUT.shop.Cart.
	 */
	public String contractHeaderBuilder(String contract) {
		String header = "package ZalveTo.IUTContract;\n" +
		    "import java.util.ArrayList;\n" +
		    "import java.util.HashMap;\n" +
		    "import java.util.List;\n" +
		    "import java.util.Map;\n" +
		    "import org.apache.commons.collections4.list.SetUniqueList;\n" +
		    "import ZalveTo.ACLClass.ACLContract;\n" +
		    "import Scenario.Utility.StringUtils;\n" +
		    "import IUT."+contract+";\n";
		return header;
	}

	/**
	 * Expects the simple class name and opens a class named <Name>Contract that holds the instance
	 * in iutType. The class is closed by contractFooterBuilder.
	 */
	public String contractDeclarationBuilder(String className) {
		String contractName =  className+"Contract";
		String declaration="public class "+contractName+" extends ACLContract {\n" +
		    "private Object iutType;\n" +
		    "public static final List<String> EXPECTEDEVENTNAMES;\n" +
		    "public static final Map<String, List<String>> SCENARIOTRIGGERMAP;\n" +
		    "public static final String SELFNAME =\""+contractName+"\";\n" +
		    "public "+contractName+"("+className+" iutType) {\n" +
		    "super();\n" +
		    "this.iutType = iutType;\n" +
		    "}\n" +
		    "public "+contractName+"() {}\n";
		return declaration;
	}

	/**
	 * The generated static block takes the trigger events of the scenarios owned by SELFNAME,
	 * removes duplicates, and maps each event to its scenario names. This matching relies on
	 * getContractName producing the same <Name>Contract owner string. The generated equals
	 * compares only super and type, while hashCode also includes iutType.
	 */
	public String contractFooterBuilder(String className) {
		String contractName =  className+"Contract";
		String footer="static{\n" +
		    "List<Class<?>> scenarioList=StringUtils.getScenarioListByContractName(SELFNAME);\n" +
		    "List<String> triggerEvents=StringUtils.getAllTriggerEvents(scenarioList);\n" +
		    "EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(triggerEvents);\n" +
		    "SCENARIOTRIGGERMAP = new HashMap<String, List<String>>();\n" +
		    "EXPECTEDEVENTNAMES.forEach((eventName) -> SCENARIOTRIGGERMAP.put(eventName, getScenarioNamesbyTriggeringEvent(eventName,SELFNAME)));\n" +
		    "}\n" +
		    "public static List<String> getScenarioNamesbyTriggeringEvent(String triggeringEvent,String contract){\n" +
		    "List<String> scenarioNameList = new ArrayList<>();\n" +
		    "scenarioNameList=StringUtils.getAllScenarioNames(triggeringEvent,contract);\n" +
		    "return scenarioNameList;\n" +
		    "}\n" +
		    "@Override\n" +
		    "public void setBindpoint(Object instance) {\n" +
		    "this.iutType = instance;\n" +
		    "\t}\n" +
		    "@Override\n" +
		    "public Object getBindpoint() {\n" +
		    "return this.iutType;\n" +
		    "}\n" +
		    "@Override\n" +
		    "public Map<String, List<String>> getScenarioTriggerMap() {\n" +
		    "return SCENARIOTRIGGERMAP;\n" +
		    "}\n" +
		    "@Override\n" +
		    "public List<String> getExpectedEventNames() {\n" +
		    "return EXPECTEDEVENTNAMES;\n" +
		    "}\n" +
		    "@Override\n" +
		    "public String getListenerName() {\n" +
		    "return SELFNAME;\n" +
		    "}\n" +
		    "@Override\n" +
		    "public int hashCode() {\n" +
		    "final int prime = 31;\n" +
		    "int result = super.hashCode();\n" +
		    "result = prime * result + ((iutType == null) ? 0 : iutType.hashCode());\n" +
		    "return result;\n" +
		    "}\n" +
		    "@Override\n" +
		    "public boolean equals(Object obj) {\n" +
		    "if (this == obj) {\n" +
		    "return true;\n" +
		    "}\n" +
		    "if (!super.equals(obj)) {\n" +
		    "return false;\n" +
		    "}\n" +
		    "if (!(obj instanceof "+contractName+")) {\n" +
		    "return false;\n" +
		    "}\n" +
		    "return true;\n" +
		    "}\n" +
		    "}\n";
		return footer;
	}

	 /**
	  * The full contract text goes into the import, and the simple name is used for the class
	  * name.
	  */
	 public String translateContract(String contract) {
		 return contractHeaderBuilder(contract)+contractDeclarationBuilder(processClassName(contract))+contractFooterBuilder(processClassName(contract));
	 }

	 /**
	  * Returns the last dot-separated part, so "shop.Cart" gives "Cart" and "Cart" stays "Cart".
	  */
	 public String processClassName(String contract) {
		 String[] classTemps= contract.split("\\.");
		 if(classTemps.length>1) {
		 return  classTemps[classTemps.length-1];
		 }else {
			 return contract;
		 }
	 }

	 /**
	  * Writes the file as <Name>Contract.java in the Contracts directory, with the same create,
	  * truncate and print-on-error behaviour as publishTranslation.
	  */
	 public void publishContract(final String contract) {
		 String file = translateContract(contract);
		 File contractFile = new File(Contracts,File.separator+processClassName(contract)+"Contract"+".java");
			if(!contractFile.exists())
	        {
	            try {
	            	contractFile.createNewFile();
	                try (FileWriter writer = new FileWriter(contractFile, false))
	                {
	                    writer.write(file);
	                }
	                catch(IOException ex){
	                    ex.printStackTrace();
	                }
	                }
	 catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        else
	        {
	            try (FileWriter writer = new FileWriter(contractFile, false))
	            {
	                writer.write(file);
	            }
	            catch(IOException ex){
	                ex.printStackTrace();
	            }
	        }

	 }

	 /**
	  * Publishes one contract file per entry in the active list, in list order.
	  */
	 public void buildAllContract() {
		List<String> activeContractList = jscenarioBindingController.getActiveContractList();
		for(String contract:activeContractList) {
			publishContract(contract);
		}
	 }
}
